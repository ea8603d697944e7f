package com.qihoo.obfuscate;

/** Marker type: PayRequest's optional listener slot and the base of NoopPayListener. */
public class PayListener {
}
