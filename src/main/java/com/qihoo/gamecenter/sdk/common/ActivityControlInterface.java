package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * The activity events that ContainerActivity hands to the control a screen installs with
 * setActivityControl.
 */
public interface ActivityControlInterface {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onResume();

    void onPause();

    void onDestroy();
}
