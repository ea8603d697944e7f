package com.qihoo.obfuscate;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/**
 * A new captcha shows in the form's captcha row and is required from then on; the old typed code
 * is cleared. No captcha: a network toast.
 */
public final class SecurityCodeCallbackImpl implements SecurityCodeCallback {
    private final RegisterName form;

    public SecurityCodeCallbackImpl(RegisterName form) {
        this.form = form;
    }

    @Override
    public void onResult(Bitmap image, String token) {
        if (image == null) {
            ToastUtils.show(RegisterName.getViewContext(form), ResourceUtil.getString(StringResIds.io_exception),
                    0, Gravity.BOTTOM);
            return;
        }
        RegisterName.getSecurityCodeImage(form).setImageBitmap(image);
        RegisterName.setSecurityToken(form, token);
        RegisterName.setVerifyRequired(form);
        RegisterName.getSecurityCodeRow(form).setVisibility(View.VISIBLE);
        EditText input = RegisterName.getSecurityCodeInput(form);
        // Clearing an empty field would still fire its watcher, which hides the tip just shown.
        if (input.length() > 0) {
            input.setText("");
        }
        RegisterName.updateImeOptions(form);
    }
}
