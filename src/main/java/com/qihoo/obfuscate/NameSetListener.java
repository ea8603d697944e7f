package com.qihoo.obfuscate;

import java.util.List;

public interface NameSetListener {
    void onCancel();

    void onError(int errno);

    void onListLoaded(List<String> list);

    void onSuccess();
    
    void onComplete();
}
