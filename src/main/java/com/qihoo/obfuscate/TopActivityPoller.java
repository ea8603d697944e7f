/*
 * Background loop that, once a second, checks the top activity of the most recent task. It posts
 * message 1 to show the settings view when that activity belongs to this app, and message 2 to
 * hide it otherwise. The SDK container activity and classes under two payment packages count as
 * foreign, so the view hides over them. The loop ends when the monitor's weak context reference is
 * cleared or collected.
 */
package com.qihoo.obfuscate;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public final class TopActivityPoller implements Runnable {
    final TopActivityMonitor monitor;

    public TopActivityPoller(TopActivityMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void run()
    {
        while (monitor.contextRef.get() != null)
        {
            boolean isOwnActivity = false;
            // The reference is read a second time here. If it cleared since the loop check,
            // context is null and this pass posts a hide.
            Context context = (Context)monitor.contextRef.get();
            String packageName;
            String className;
            // With no running task reported (none of this app's), the button is hidden.
            List<ActivityManager.RunningTaskInfo> tasks = context == null ? null
                    : ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            // getRunningTasks(1) returns at most one task. An empty or null list leaves
            // isOwnActivity false.
            if (tasks != null && !tasks.isEmpty())
            {
                ComponentName tempComponentName = tasks.get(0).topActivity;
                packageName = tempComponentName.getPackageName();
                className = tempComponentName.getClassName();
                if ((!context.getPackageName().equals(packageName)) || ("com.garvotor.insdk.activity.ContainerActivity".equals(className)) || (className.contains("cn.paypalm.pppayment.")) || (className.contains("com.qihoopp.qcoinpay.")))
                    isOwnActivity = false;
                else
                    isOwnActivity = true;
            }

            // A message is posted every pass even if nothing changed, and the handler simply
            // repeats the show or hide.
            if (!isOwnActivity)
                monitor.handler.sendEmptyMessage(2);
            else
                monitor.handler.sendEmptyMessage(1);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
