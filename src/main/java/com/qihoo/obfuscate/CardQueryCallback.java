/*
 * Drives the status-first bound-card query. It reads each pay status reply, polls again while the
 * status is pending, may reload the card list, and finally reports one code to the ResultCallback.
 * The code is 0 for status 0, 1 for unlisted statuses, and 2 for status 22 and for every failure.
 */
package com.qihoo.obfuscate;

import android.content.Context;

final class CardQueryCallback implements RequestCallback {
    final Context context;
    final String qid;
    final String sessionKey;
    final ResultCallback callback;

    private int retryCount;

    CardQueryCallback(Context context, String qid, String sessionKey,
                      ResultCallback callback) {
        this.context = context;
        this.qid = qid;
        this.sessionKey = sessionKey;
        this.callback = callback;
        this.retryCount = 0;
    }

    /**
     * With verification, the code and message wait in CardQueryRetryCallback until the card list
     * reload completes; otherwise they are reported at once.
     */
    private void retryOrFinish(boolean verifyBoundCard, int code, String msg) {
        if (verifyBoundCard) {
            new CardQueryTask(context, new CardQueryRetryCallback(this, code, msg))
                    .execute(qid);
        } else {
            notifyCallback(code, msg);
        }
    }

    final void notifyCallback(int code, String msg) {
        if (callback != null)
            callback.onResult(code, msg);
    }

    @Override
    public final void onComplete(int errno, String errmsg, Object obj) {
        PayStatusResult statusResult = (PayStatusResult) obj;

        // Counts status replies including the first, so status 11 polls again after replies 1 to
        // 4, and a fifth status 11 ends with code 2.
        retryCount++;

        if (errno == 0 && statusResult != null) {
            boolean verify360Bound = statusResult.isBind;
            int status = statusResult.statusCode;
            String statusMsg = statusResult.statusText;
            if (statusResult.errorCode == 0) {
                switch (status) {
                    case 0:
                        // Status 0 also reloads the cards when the config asks for it and more
                        // than one card is cached.
                        verify360Bound = verify360Bound
                                || (PayGuideConfig.shouldRefreshMultiBind() && BoundCardCache.hasMultipleBoundCards());
                        retryOrFinish(verify360Bound, 0, statusMsg);
                        return;
                    case 22:
                        retryOrFinish(verify360Bound, 2, statusMsg);
                        return;
                    case 11:
                        // 重新尝试请求，最多5次
                        if (retryCount < 5) {
                            new PayStatusTask(context, this).execute(qid, sessionKey);
                            return;
                        }
                        break;
                    default:
                        retryOrFinish(verify360Bound, 1, statusMsg);
                        return;
                }
            }
            // Reached by a nonzero errorCode or by exhausted polling; no card reload happens.
            retryOrFinish(false, 2, statusMsg);
        } else {
            retryOrFinish(false, 2, errmsg);
        }
    }
}
