package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.app.Activity;

/**
 * The register plugin's check box: the common CustomCheckBox under the plugin's names.
 */
public class CustomCheckBox extends com.garvotor.outsdk.component.CustomCheckBox {

    public CustomCheckBox(Activity activity) {
        super(activity);
    }

    /**
     * The plugin used to take its box images from the in-SDK of this version; here they always
     * come from the shared drawables, so the box is only drawn again.
     */
    public void setInSdkVer(String inSdkVer) {
        refreshBox();
    }

    public boolean isCheckedState() {
        return isChecked(this);
    }
}
