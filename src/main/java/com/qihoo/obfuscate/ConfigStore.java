package com.qihoo.obfuscate;

import android.content.Context;

/** Hands out the HTTP helpers; never returns null. */
public final class ConfigStore {
    private final Context context;

    private ConfigStore(Context context) {
        this.context = context;
    }

    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context);
    }

    public static ApiClient getClient(Context context) {
        return new ApiClient(context);
    }

    public static HttpAgent getHttpAgent(Context context) {
        return new HttpAgent(context);
    }

    /** The envelope of a GET of url (PluginQueryTask hands it to a JsonCallback). */
    public final String getString(String url) {
        return getClient(context).fetch(url);
    }
}
