/*
 * Callback that receives the pay type the user chose.
 */
package com.qihoo.obfuscate;

public interface PayTypeListener {
    void onPayTypeSelected(PayType payType);
}
