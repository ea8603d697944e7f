/*
 * Completes a verified status query. It refreshes the card cache and the success flag from the
 * card list reply, then reports the code and message saved earlier, whatever the card query
 * returned.
 */
package com.qihoo.obfuscate;

final class CardQueryRetryCallback implements RequestCallback {
    final CardQueryCallback parent;
    final int code;
    final String message;

    CardQueryRetryCallback(CardQueryCallback parent, int code, String message) {
        this.parent = parent;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void onComplete(int errno, String errmsg, Object obj) {
        BoundCardQueryResult bqResult = (BoundCardQueryResult) obj;
        boolean succ = errno == 0;
        if (succ && bqResult != null && bqResult.errno == 0) {
            BoundCardCache.setBoundCards(bqResult.boundCards);
        } else {
            succ = false;
        }
        BoundCardCache.setBindQuerySucceeded(succ);
        parent.notifyCallback(code, message);
    }
}
