package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the SDK's container activity with an intent's extras; from a context that is not an
 * Activity it starts a new task.
 */
public final class ActivityLauncher {

    public void launch(Context context, Intent intent) {
        intent.setClassName(context, "com.garvotor.insdk.activity.ContainerActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
