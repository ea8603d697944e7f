package com.qihoo.obfuscate;

import android.text.Editable;
import android.widget.Button;

import com.garvotor.outsdk.cservice.MessageFlow;

/** Enables send while the editor holds more than blanks, and keeps the text as the question's draft. */
public final class InputWatcher extends SimpleTextWatcher {
    private final MessageFlow flow;
    private final Button sendButton;

    public InputWatcher(MessageFlow flow, Button sendButton) {
        this.flow = flow;
        this.sendButton = sendButton;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        sendButton.setEnabled(s.toString().trim().length() > 0);
        QuestionItem question = MessageFlow.getCurrentQuestion(flow);
        if (question != null) {
            DraftStore.save(MessageFlow.getActivity(flow), question.id, s.toString());
        }
    }
}
