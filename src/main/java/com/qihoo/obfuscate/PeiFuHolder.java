/*
 * Wraps a single WebPeiFu reference that is fixed at construction.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.peifu.WebPeiFu;

public final class PeiFuHolder {
    final WebPeiFu peiFu;

    public PeiFuHolder(WebPeiFu peiFu) {
        this.peiFu = peiFu;
    }
}
