package com.qihoo.obfuscate;

import com.garvotor.outsdk.cservice.MyQuestionsLayout;

/** After the first page of threads: shows the newest, the top row. */
public final class InitialLoadCallback implements LoadCallback {
    private final MyQuestionsLayout layout;

    public InitialLoadCallback(MyQuestionsLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        MyQuestionsLayout.getListView(layout).setSelection(0);
    }
}
