/*
 * Callbacks for a username change, from error codes and suggested names to completion.
 */
package com.qihoo.obfuscate;

import java.util.List;

public interface NameSetListener {
    void onStart();

    void onError(int errno);

    void onListLoaded(List<String> list);

    void onSuccess();
    
    void onComplete();
}
