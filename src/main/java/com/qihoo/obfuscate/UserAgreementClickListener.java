/*
 * Each click builds a new ContractDialog for the register form's activity, with a fixed agreement
 * text and a single confirm button. The dialog can also be dismissed with the back key.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The agreement link of the register form shows the user agreement. */
public final class UserAgreementClickListener implements View.OnClickListener {
    /**
     * The agreement text is kept here in code rather than in StringResIds, so changing it means
     * editing this constant.
     */
    private static final String AGREEMENT = "用户服务协议\n\n"
            + "1. 注册即表示您同意本协议。\n"
            + "2. 请妥善保管账号和密码，因您保管不当造成的损失由您承担。\n"
            + "3. 请勿将账号用于违反法律法规的活动，否则我们有权停止提供服务。\n"
            + "4. 我们依法保护您的个人信息，不会向第三方泄露。";

    private final RegisterName form;

    public UserAgreementClickListener(RegisterName form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        ContractDialog dialog = new ContractDialog(RegisterName.getActivity(form), null);
        dialog.setContent(AGREEMENT);
        dialog.setConfirmButton(ResourceUtil.getString(StringResIds.confirm), null);
        dialog.setCancelable(true);
        dialog.show();
    }
}
