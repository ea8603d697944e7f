package com.qihoo.obfuscate;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage statistics. There is no report address, so the events stay in memory: an event is
 * queued as "id_tier", and a flush for a user moves the queue under that user.
 */
public final class StatManager {

    private static StatManager instance;

    private final List<String> pending = new ArrayList<String>();
    private final List<String> flushed = new ArrayList<String>();

    private StatManager() {
    }

    public static synchronized StatManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public synchronized void onEvent(String id, String tier) {
        pending.add(id + "_" + tier);
    }

    public synchronized void submit(String userId) {
        for (String event : pending) {
            flushed.add(userId + ":" + event);
        }
        pending.clear();
    }
}
