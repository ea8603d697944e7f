package com.qihoo.obfuscate;

import android.widget.Toast;

import com.garvotor.outsdk.cservice.MyQuestionsLayout;

/** Shows a MyQuestionsLayout's message on the main thread. */
public final class ListToastRunnable implements Runnable {
    private final MyQuestionsLayout layout;
    private final String text;

    public ListToastRunnable(MyQuestionsLayout layout, String text) {
        this.layout = layout;
        this.text = text;
    }

    @Override
    public final void run() {
        ToastUtils.show(MyQuestionsLayout.getActivity(layout), text, Toast.LENGTH_SHORT);
    }
}
