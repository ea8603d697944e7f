/*
 * Sends each launch one of two ways: a prefetch launch records the logged-in user, starts the
 * pay-config prefetch and finishes with no screen, while any other launch runs the ModuleLayer
 * executor for its function code. After run, later result, key, resume, pause and destroy events
 * go to the control the executor registered, through setActivityControl or by being a control
 * itself. An access_token extra is stored in UserSession before either path.
 */
package com.garvotor.insdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.ModuleLayer;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.UserSession;

/**
 * The activity a game starts: the int extra function_code picks the screen (ModuleLayer), and the
 * long extra callback_id names the game's callback (ActivityCallbackManager). The events of the
 * activity go to the control that the screen sets.
 */
public class ContainerActivity extends Activity implements ActivityControlInterface,
        ActivityInitInterface {

    private ActivityControlInterface control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The token is optional; when the extra is absent, the token already in UserSession is
        // left as it was.
        String token = intent.getStringExtra("access_token");
        if (token != null) {
            UserSession.accessToken = token;
        }
        // Started after the game's login (LoginPrefetchListener): the logged-in user and
        // their pay config, no screen.
        if (intent.getBooleanExtra("prefetch_do_prefetch", false)) {
            // The user id and name are stored before the prefetch is started with the same qid.
            UserSession.setUserId(intent.getStringExtra("prefetch_qid"));
            UserSession.setUserName(intent.getStringExtra("prefetch_user_name"));
            PayGuideConfig.prefetch(getApplicationContext(), intent.getStringExtra("prefetch_qid"));
            finish();
            return;
        }
        // A launch without function_code reads -1; whenever getExecutor finds no executor for the
        // code, the activity finishes at once without a screen.
        int code = intent.getIntExtra("function_code", -1);
        ModuleLayer.ExecutorByUI executor = ModuleLayer.getExecutor(code);
        if (executor == null) {
            finish();
            return;
        }
        executor.run(this, code, intent);
        // An executor may already have called setActivityControl during run; that control is kept,
        // and the executor itself becomes the control only when none was set.
        if (control == null && executor instanceof ActivityControlInterface) {
            setActivityControl((ActivityControlInterface) executor);
        }
    }

    /** Found by reflection (getDeclaredMethod), so it stays declared here and public. */
    public void setActivityControl(ActivityControlInterface control) {
        this.control = control;
    }

    @Override
    public void execCallback(String data) {
        // A launch without callback_id hands the data to id 0.
        ActivityCallbackManager.execCallback(getIntent().getLongExtra("callback_id", 0), data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the control consumes the key (for example back), the default handling, which could
        // finish the activity, is skipped.
        if (control != null && control.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (control != null) {
            control.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (control != null) {
            control.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (control != null) {
            control.onDestroy();
        }
    }
}
