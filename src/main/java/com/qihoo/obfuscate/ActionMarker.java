/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.qihoo.obfuscate;

public interface ActionMarker {

}
