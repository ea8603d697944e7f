package com.garvotor.outsdk.cservice;

import android.view.View;

import com.qihoo.obfuscate.TabIcon;

/**
 * MessageFlow as a CustomTabView page. The flow loads when a question is set on it, so showing
 * the tab loads nothing; hiding it takes its loading overlay away.
 */
public class MessageFlowTab implements TabIcon {

    private final MessageFlow flow;

    public MessageFlowTab(MessageFlow flow) {
        this.flow = flow;
    }

    @Override
    public View getView() {
        return flow;
    }

    @Override
    public void onHide() {
        MessageFlow.dismissProgress(flow);
    }

    @Override
    public void loadInitial() {
    }
}
