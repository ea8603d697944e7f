/*
 * Collects the fields of a forum post and, through submitPost, starts the PostThreadTask whose
 * reply PostTopicHandler handles. PostImageHandler calls submitPost after an upload, passing the
 * attachment id.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class PostTopicRequest {
    public String forumId;
    public String subject;
    public String content;
    public String extraInfo;
    public String imagePath;
    public PostResultListener listener;
    public Context context;
    public Intent intent;

    public PostTopicRequest(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public final void submitPost(String attach) {
        if (!TextUtils.isEmpty(attach)) {
            // Example: content "hi" with attach "12" becomes "hi", two CRLF line breaks, then
            // [attach]12[/attach].
            this.content += "\r\n\r\n[attach]" + attach + "[/attach]";
        }
        // An empty body cancels instead of posting; with no listener it just returns.
        if (TextUtils.isEmpty(this.content)) {
            if (this.listener != null) {
                this.listener.onCancel();
                return;
            }
            return;
        }
        // The attachment id is also passed on its own as the last argument, and may be null.
        new PostThreadTask(this.context, this.intent).execute(new PostTopicHandler(this, (byte) 0), this.forumId, this.subject, this.content, attach);
    }
}
