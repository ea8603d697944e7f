package com.qihoo.obfuscate;

import android.os.AsyncTask;

import com.garvotor.outsdk.cservice.MessageFlow;

import org.json.JSONObject;

/**
 * Sends the editor's text off the main thread: a reply in the current question, or a new question
 * (thread 0) when none is open. On success the editor, the attachment and the draft are cleared
 * and the new posts are loaded; a new question becomes the current one.
 */
public final class SendTask extends AsyncTask<String, Void, String> {
    private final MessageFlow flow;
    private final int lastPostId;
    private final QuestionItem question;

    public SendTask(MessageFlow flow, int lastPostId, String text) {
        this.flow = flow;
        this.lastPostId = lastPostId;
        this.question = MessageFlow.getCurrentQuestion(flow);
    }

    @Override
    protected final void onPreExecute() {
        MessageFlow.displayProgress(flow, "正在提交，请稍候...");
    }

    @Override
    protected final String doInBackground(String... params) {
        return MessageFlow.submitQuestion(flow, params[0], question == null ? 0 : question.id);
    }

    @Override
    protected final void onPostExecute(String result) {
        MessageFlow.dismissProgress(flow);
        JSONObject envelope = JsonResponse.parse(result);
        if (envelope == null || envelope.optInt("error_code", -1) != 0) {
            MessageFlow.postToast(flow, envelope == null ? "提交失败，请稍后重试！" : envelope.optString("error_msg"));
            return;
        }
        MessageFlow.getInputField(flow).setText("");
        MessageFlow.resetAttachment(flow);
        if (question != null) {
            DraftStore.save(MessageFlow.getActivity(flow), question.id, "");
            MessageFlow.reload(flow, question.id, lastPostId, null);
        } else {
            // A new question: its thread, named in the answer, becomes the open one.
            JSONObject content = envelope.optJSONObject("content");
            if (content != null && content.optInt("tid") > 0) {
                QuestionItem created = new QuestionItem();
                created.id = content.optInt("tid");
                flow.setQuestion(created);
            }
        }
    }
}
