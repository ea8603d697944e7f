package com.qihoo.obfuscate;

/**
 * One customer-service row: a thread in the question list (id, time, content, status) or a post
 * in a thread (id, time, content, senderType, attachmentUrl).
 */
public class QuestionItem {
    public int id;
    public String time;
    public String content;
    /** Thread status: 2 new reply, 3 replied, anything else sent. */
    public int status;
    /** Post sender: 1 the player, anything else the service. */
    public int senderType;
    public String attachmentUrl;
    public boolean hasAttachment;
    /** A tap on the post opens its attachment. */
    public boolean clickable;
}
