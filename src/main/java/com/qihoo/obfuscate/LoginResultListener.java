/*
 * Receives the outcome of the forum login chain, success or failure.
 */
package com.qihoo.obfuscate;

public interface LoginResultListener {
	void onSuccess();

	void onFailure();
}
