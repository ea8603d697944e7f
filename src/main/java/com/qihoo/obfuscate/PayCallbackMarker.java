/*
 * An empty interface with no methods, so it can serve only as a type tag.
 */
package com.qihoo.obfuscate;

public interface PayCallbackMarker {
}
