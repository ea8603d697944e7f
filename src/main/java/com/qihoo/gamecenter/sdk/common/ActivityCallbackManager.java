package com.qihoo.gamecenter.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the callbacks that a game registers before it starts ContainerActivity with the returned
 * id as the long extra callback_id. A result is delivered once; the callback is then removed.
 */
public class ActivityCallbackManager {

    public interface Callback {
        void onResult(String data);
    }

    private static final Map<Long, Callback> callbacks = new HashMap<Long, Callback>();
    private static long lastId = 0;

    public static synchronized long register(Callback callback) {
        callbacks.put(++lastId, callback);
        return lastId;
    }

    public static synchronized boolean isCallbackExist(long id) {
        return callbacks.containsKey(id);
    }

    public static void execCallback(long id, String data) {
        Callback callback;
        synchronized (ActivityCallbackManager.class) {
            callback = callbacks.remove(id);
        }
        if (callback != null) {
            callback.onResult(data);
        }
    }
}
