package com.qihoo.obfuscate;

/** Starts an SMS resend countdown of the given seconds, with its tips, under a session key. */
public final class TaskScheduler {

    public static void schedule(String key, long seconds, String tips) {
        SmsVerifyState.setRemainTime(key, seconds, tips);
    }
}
