package com.qihoo.obfuscate;

/** An event a view hands to its ViewActionListener; the state is the event's code. */
public class ViewEvent {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public void setCode(int code) {
        state = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
