/*
 * Builds the form as a vertical layout whose two buttons each run a BindPhoneTask: one sends the
 * phone alone to get an SMS code, the other sends phone and code to bind. createView must run
 * before either button is used, because it creates the inputs and send button that the handlers
 * read; a second call replaces them. Both replies are shown by toast, and only the bind reply also
 * reaches the result listener.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone binding form: phone number, SMS code and the bind button. Each bind answer goes to
 * the result listener as {"result": reply JSON (errno 0 = bound), "bind_type": "0" (bound with an
 * SMS code)}; a bound phone is kept in UserSession.
 */
public final class BindPhoneForm {
    private final Activity activity;
    private final Intent intent;
    /**
     * Optional; without it a bind reply is still toasted and, when bound, stored in UserSession,
     * but no one else is told.
     */
    private BindPhoneResultListener listener;
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendButton;

    public BindPhoneForm(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void setResultListener(BindPhoneResultListener listener) {
        this.listener = listener;
    }

    /** style 2: offered on the pay result card; 3: a section of a page. */
    public View createView(int style) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int margin = AppUtils.dipToPx(activity, 8);
        TextView tips = new TextView(activity);
        tips.setText(style == 2 ? "绑定手机，找回密码、查询订单更方便" : "绑定手机，账号更安全");
        tips.setTextColor(0xFF666666);
        // Unit 1 is dip, so the scaled size follows screen density.
        tips.setTextSize(1, AppUtils.scaleTextSize(activity, 13.3f));
        layout.addView(tips);
        phoneInput = new EditText(activity);
        phoneInput.setHint("请输入手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setSingleLine();
        layout.addView(phoneInput, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout codeRow = new LinearLayout(activity);
        codeInput = new EditText(activity);
        codeInput.setHint("请输入短信校验码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setSingleLine();
        // Width 0 with weight 1 lets the code field take whatever the send button, at its natural
        // width, leaves of the row.
        codeRow.addView(codeInput, new LinearLayout.LayoutParams(0, -2, 1));
        sendButton = new Button(activity);
        sendButton.setText("获取校验码");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        codeRow.addView(sendButton, new LinearLayout.LayoutParams(-2, -2));
        layout.addView(codeRow, new LinearLayout.LayoutParams(-1, -2));
        Button bindButton = new Button(activity);
        bindButton.setText("绑定");
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = margin;
        layout.addView(bindButton, params);
        return layout;
    }

    /**
     * Returns the trimmed phone only when it is eleven digits starting with 1, so a ten-digit
     * entry or one starting with 2 gets a toast and null, and the caller stops.
     */
    private String getPhone() {
        String phone = phoneInput.getText().toString().trim();
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.show(activity, "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void requestCode() {
        String phone = getPhone();
        if (phone == null) {
            return;
        }
        // The button stays disabled until the reply arrives, and each outcome below enables it
        // again, so repeated taps cannot send overlapping code requests.
        sendButton.setEnabled(false);
        new BindPhoneTask(activity, new RequestCallback() {
            @Override
            public void onComplete(int errno, String errmsg, Object result) {
                sendButton.setEnabled(true);
                // errno is the envelope code from BaseRequestTask; result is the content as JSON
                // text, whose own errno says whether the server took the phone. A failed envelope
                // shows its message, or the no-network text when that is empty.
                JSONObject reply = JsonResponse.parse((String) result);
                if (errno != 0 || reply == null) {
                    ToastUtils.show(activity, TextUtils.isEmpty(errmsg) ? StringResolver.getString(StringIds.network_not_connected) : errmsg);
                } else if (reply.optInt("errno", -1) == 0) {
                    ToastUtils.show(activity, "校验码已发送，请查收短信");
                } else {
                    ToastUtils.show(activity, reply.optString("errmsg"));
                }
            }
        }, intent).execute(phone);
    }

    private void bind() {
        final String phone = getPhone();
        String code = codeInput.getText().toString().trim();
        // The phone is checked before the code, so with both fields wrong only the phone toast
        // appears.
        if (phone == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "请输入短信校验码");
            return;
        }
        new BindPhoneTask(activity, new RequestCallback() {
            @Override
            public void onComplete(int errno, String errmsg, Object result) {
                JSONObject reply = JsonResponse.parse((String) result);
                if (errno != 0 || reply == null) {
                    ToastUtils.show(activity, TextUtils.isEmpty(errmsg) ? StringResolver.getString(StringIds.network_not_connected) : errmsg);
                    return;
                }
                if (reply.optInt("errno", -1) == 0) {
                    // All three session fields get the same number, so code reading any one of
                    // them sees the new binding.
                    UserSession.boundPhone = phone;
                    UserSession.phoneBound = true;
                    UserSession.bindPhone = phone;
                } else {
                    ToastUtils.show(activity, reply.optString("errmsg"));
                }
                // The listener hears bound and refused replies alike, always with bind_type 0, but
                // not network failures, which returned above.
                if (listener != null) {
                    Map map = new HashMap();
                    map.put("result", reply.toString());
                    map.put("bind_type", "0");
                    listener.onResult(map);
                }
            }
        }, intent).execute(phone, code);
    }
}
