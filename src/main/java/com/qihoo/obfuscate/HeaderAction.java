/*
 * One-method callback contract for dismissing something; each implementer decides what dismiss
 * does.
 */
package com.qihoo.obfuscate;

public interface HeaderAction {

	void dismiss();
	
}
