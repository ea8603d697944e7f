package com.qihoo.obfuscate;

/**
 * Declares no members; all behaviour comes from PayListener.
 */
public final class NoopPayListener extends PayListener {

}
