package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.app.Activity;

/**
 * The register plugin's check box: the common CustomCheckBox under the plugin's names.
 */
public class CustomCheckBox extends com.garvotor.outsdk.component.CustomCheckBox {

    public CustomCheckBox(Activity activity) {
        super(activity);
    }

    /** The box images come from the shared drawables whatever the version; the box is drawn again. */
    public void setInSdkVer(String inSdkVer) {
        refreshBox();
    }

    public boolean isCheckedState() {
        return isChecked(this);
    }
}
