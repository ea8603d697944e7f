package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The register layout's side of its views: tips, closing, handing a new account back to the
 * starter, and running the register request.
 */
public final class RegisterCallback implements RegisterOperationHandler {
    /** Leaves the register screen. */
    public static final String ACTION_CLOSE = "to_close";

    private final RegisterMainLayout layout;

    public RegisterCallback(RegisterMainLayout layout) {
        this.layout = layout;
    }

    /**
     * "to_real_name_register" takes [account, password, "6" email / "1" other, qid]; they go back
     * to the starter as the string list extra "to_real_name_register" with RESULT_OK.
     */
    @Override
    public void onAction(String action, Object data) {
        if ("to_show_tips".equals(action)) {
            Pair<String, View> tip = (Pair<String, View>) data;
            RegisterMainLayout.showHintView(layout, tip.first, tip.second);
        } else if ("to_hide_tips".equals(action)) {
            RegisterMainLayout.clearHintView(layout);
        } else if ("to_real_name_register".equals(action)) {
            Activity activity = RegisterMainLayout.getActivity(layout);
            Intent result = new Intent();
            result.putStringArrayListExtra("to_real_name_register", new ArrayList<String>((List<String>) data));
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else if (ACTION_CLOSE.equals(action)) {
            RegisterMainLayout.getActivity(layout).finish();
        }
    }

    /** Sends the register request in the background under a progress; the result goes to listener. */
    public void register(final String name, final String pwd, final String uc, final String sc,
                         final RegisterResultListener listener) {
        RegisterMainLayout.showProgress(layout, "正在注册...", "正在注册...", false);
        new AsyncTask<Void, Void, Map>() {
            @Override
            protected Map doInBackground(Void... voids) {
                return RegisterMainLayout.registerByName(layout, name, pwd, uc, sc);
            }

            @Override
            protected void onPostExecute(Map result) {
                RegisterMainLayout.dismissProgressIfShown(layout);
                listener.onRegisterResult(result);
            }
        }.execute();
    }
}
