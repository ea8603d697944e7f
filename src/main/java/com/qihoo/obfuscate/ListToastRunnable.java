package com.qihoo.obfuscate;

import com.garvotor.outsdk.cservice.MyQuestionsLayout;

/** Shows a MyQuestionsLayout's message on the main thread. */
public final class ListToastRunnable extends ToastRunnable {

    public ListToastRunnable(MyQuestionsLayout layout, String text) {
        super(MyQuestionsLayout.getActivity(layout), text);
    }
}
