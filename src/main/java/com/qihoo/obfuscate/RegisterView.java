package com.qihoo.obfuscate;

/** Marks a view of the register screen. */
public interface RegisterView {
}
