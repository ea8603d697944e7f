package com.qihoo.obfuscate;

/** The topic being posted, kept until it is posted so that a retry can restore it. */
public final class PostDraft {
    public String title;
    public String content;
    public String imagePath;

    public PostDraft(String title, String content, String imagePath) {
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
    }
}
