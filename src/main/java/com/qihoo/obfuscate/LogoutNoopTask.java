/*
 * Subclass of HandleListener that adds no members of its own.
 */
package com.qihoo.obfuscate;

public final class LogoutNoopTask extends HandleListener {

}
