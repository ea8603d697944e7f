package com.qihoo.obfuscate;

import java.util.HashMap;
import java.util.Map;

/**
 * State of an SMS code request (code 0 = code sent, 20 = no more codes) and, per session key, the
 * seconds left before another code may be asked for and the tips to show meanwhile.
 */
public final class SmsVerifyState extends ViewEvent {
    private static final Map<String, Long> remainTimes = new HashMap<String, Long>();
    private static final Map<String, String> tipsByKey = new HashMap<String, String>();

    public static synchronized long getRemainTime(String key) {
        Long secs = remainTimes.get(key);
        return secs == null ? 0 : secs.longValue();
    }

    /** Stores the seconds left; tips, when given, replace the stored tips. */
    public static synchronized void setRemainTime(String key, long secs, String... tips) {
        remainTimes.put(key, Long.valueOf(secs));
        if (tips != null && tips.length > 0) {
            tipsByKey.put(key, tips[0]);
        }
    }

    public static synchronized String getTips(String key) {
        return tipsByKey.get(key);
    }

    public static synchronized void saveTips(String key, String tips) {
        tipsByKey.put(key, tips);
    }
}
