package com.qihoo.obfuscate;

/**
 * The base of LogoutNoopTask. Nothing in the tree calls a member of either, so it declares none.
 */
public abstract class HandleListener {
}
