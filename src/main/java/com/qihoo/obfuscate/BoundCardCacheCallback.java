/*
 * Wraps a caller's RequestCallback for the direct card-list query. Only when errno is 0, the
 * result is non-null and the result's own errno is 0 does it replace the cached cards. It updates
 * the success flag in every case, then passes the unchanged errno, message and result on.
 */
package com.qihoo.obfuscate;

/**
 * 异步绑卡查询的回调
 */
final class BoundCardCacheCallback implements RequestCallback {
    final RequestCallback callback;

    BoundCardCacheCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(int errno, String errmsg, Object obj) {
        BoundCardQueryResult result = (BoundCardQueryResult) obj;
        boolean succ = errno == 0;
        if (succ && result != null && result.errno == 0) {
            BoundCardCache.setBoundCards(result.boundCards);
        } else {
            succ = false;
        }
        BoundCardCache.setBindQuerySucceeded(succ);
        callback.onComplete(errno, errmsg, result);
    }

}
