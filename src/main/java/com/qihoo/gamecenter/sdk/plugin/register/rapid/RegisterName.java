/*
 * Builds a registration form entirely in code: a name row, a password row, a show-password box and
 * an agreement box, a verification-code row that starts hidden, and a register button, stacked in
 * a vertical LinearLayout inside this FrameLayout. Listener objects created in the constructor
 * receive this view and reach its private state through the public static accessors further down.
 * doRegister checks the name, password, code and agreement in that order, then passes the values
 * to the RegisterCallback given to setOperationListener. The server reply comes back through
 * onRegisterResult, which parses the errno, shows a tip next to the matching row, and may switch
 * the form into verification-code mode. updateImeOptions and the token sent with the next request
 * both depend on that mode.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.ResourceUtil;
import com.qihoo.obfuscate.StringResIds;
import com.qihoo.obfuscate.SecurityCodeLoader;
import com.qihoo.obfuscate.RegisterCallback;
import com.qihoo.obfuscate.RegisterResultListener;
import com.qihoo.obfuscate.RegisterView;
import com.qihoo.obfuscate.NameTextWatcher;
import com.qihoo.obfuscate.NameFocusListener;
import com.qihoo.obfuscate.PwdFocusListener;
import com.qihoo.obfuscate.UserAgreementClickListener;
import com.qihoo.obfuscate.CheckNameTask;
import com.qihoo.obfuscate.ContractCancelListener;
import com.qihoo.obfuscate.ContractBackListener;
import com.qihoo.obfuscate.SecurityCodeCallbackImpl;
import com.qihoo.obfuscate.EditorActionListener;
import com.qihoo.obfuscate.ClearNameListener;
import com.qihoo.obfuscate.PwdTextWatcher;
import com.qihoo.obfuscate.ClearPwdListener;
import com.qihoo.obfuscate.ShowPwdClickListener;
import com.qihoo.obfuscate.SecurityCodeFocusListener;
import com.qihoo.obfuscate.SecurityCodeTextWatcher;
import com.qihoo.obfuscate.SecurityCodeImageClickListener;
import com.qihoo.obfuscate.RegisterClickListener;
import com.qihoo.obfuscate.RegisterHandler;
import com.qihoo.obfuscate.StringChecker;
import com.qihoo.obfuscate.ContractDialog;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.SecurityCodeCallback;
import com.qihoo.obfuscate.DeviceUtil;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.ProgressDialogHelper;
import com.qihoo.obfuscate.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements RegisterResultListener so doRegister can pass this instance to
 * operationListener.register and receive the reply in onRegisterResult.
 */
public class RegisterName extends FrameLayout implements RegisterView, RegisterResultListener {

    /**
     * Cast from the constructor context; the AttributeSet constructor never sets it or builds any
     * child view.
     */
    private Activity activity;
    /**
     * Shared helper that applies every background resource id used below.
     */
    private DrawableHelper styleHelper;
    private String sdkVersion;
    /**
     * Vertical container holding every row, added in this order: name, password, checkboxes, code
     * row, register button.
     */
    private LinearLayout rootLayout;

    // Input fields
    private View userNameRow = null;
    /**
     * Set once in the three-argument constructor; the static accessors hand it to the listener
     * classes.
     */
    private EditText userNameInput= null;
    private ImageView clearNameButton = null;
    private View pwdRow = null;
    private EditText pwdInput = null;
    private ImageView clearPwdButton = null;
    private CustomCheckBox contractCheckBox = null;  // 同意用户服务协议的勾选框
    private TextView contractText = null; // 协议提示文本
    private LinearLayout securityCodeRow = null;  // 验证码字段的行容器
    private EditText securityCodeInput;  // 验证码输入框
    private ImageView securityCodeImage;  // 验证码图片
    private TextView securityCodeTip;  // 提示用户点击图片更换验证码的文本

    // 最近一次被提示已注册的用户名
    private String lastCheckedName = null;
    // 上述用户名被提示已注册的时间点
    private long lastCheckTime = 0;

    // 标记是否为邮箱账号
    private boolean isEmailAccount = false;
    // 标记是否需要验证码
    private boolean verifyRequired = false;
    // 构造时传入的屏幕方向标记
    private boolean portrait = true;
    
    /**
     * Receives the show and hide tip actions, the register request and the post-registration login
     * data; while null, tips are dropped and doRegister stops after validation.
     */
    private RegisterCallback operationListener;
    /**
     * Stored through setSecurityToken; sent only while verifyRequired is true, and reset to empty
     * when a reply cannot be parsed.
     */
    private String securityToken;
    
    /**
     * Only calls super, so no rows exist and every field stays null; any method that touches the
     * inputs would fail on an instance built this way.
     */
    public RegisterName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * The context must be an Activity or the cast throws ClassCastException; portrait is stored
     * and logged but not read anywhere else in this class.
     */
    public RegisterName(Context context, String sdkVersion, boolean portrait) {
        super(context);
        this.activity = (Activity) context;
        this.sdkVersion = sdkVersion;
        this.portrait = portrait;
        this.styleHelper = DrawableHelper.getInstance(this.activity);
        Logger.debug("RegisterName", "current orintation is " + this.portrait);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; rootParams is reused later for the checkbox
        // row.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -2);
        rootLayout = new LinearLayout(this.activity);
        // 1 is LinearLayout.VERTICAL.
        rootLayout.setOrientation(1);
        rootLayout.setPadding(ProgressDialogHelper.dip2px(this.activity, 10.0F), 0, ProgressDialogHelper.dip2px(this.activity, 10.0F), ProgressDialogHelper.dip2px(this.activity, 8.0F));
        addView(rootLayout, new FrameLayout.LayoutParams(-1, -1));
        // Shared by the name and password rows: 47dp high with a 10dp gap below each.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, ProgressDialogHelper.dip2px(this.activity, 47.0F));
        rowParams.setMargins(0, 0, 0, ProgressDialogHelper.dip2px(this.activity, 10.0F));
        // Width 0 with weight 1 makes an input take whatever width the label and clear button
        // leave; it is reused for the password input and the code input row.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, -2);
        inputParams.weight = 1.0F;
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);

        // 用户名输入框对应布局容器
        userNameRow = new LinearLayout(this.activity);
        ((LinearLayout) userNameRow).setOrientation(0);
        // The same background id is applied to the password row and the code input row, so all
        // three fields share one frame.
        this.styleHelper.setBackgroundRes(userNameRow, -2046820326);
        ((LinearLayout) userNameRow).setPadding(ProgressDialogHelper.dip2px(this.activity, 5.0F), ProgressDialogHelper.dip2px(this.activity, 4.0F), 0, ProgressDialogHelper.dip2px(this.activity, 2.0F));
        ((LinearLayout) userNameRow).setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(userNameRow, rowParams);

        TextView userNameTip = new TextView(this.activity);
        userNameTip.setTextColor(Color.BLACK);
        userNameTip.setText(ResourceUtil.getString(StringResIds.pay_login_user_name_tip));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so every setTextSize call in this class works in
        // dp.
        userNameTip.setTextSize(1, 16.0F);
        ((LinearLayout) userNameRow).addView(userNameTip, wrapParams);

        // 用户名输入框
        userNameInput = new EditText(this.activity);
        userNameInput.setTextColor(Color.BLACK);
        userNameInput.setHintTextColor(Color.LTGRAY);
        userNameInput.setHint(ResourceUtil.getString(StringResIds.reg_name_hint));
        userNameInput.setTextSize(1, 16.0F);
        userNameInput.setBackgroundColor(Color.TRANSPARENT);
        // The visible-password variation shows the characters in plain text and keeps the keyboard
        // from offering word suggestions for the name.
        userNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        userNameInput.setPadding(ProgressDialogHelper.dip2px(this.activity, 10.0F), 0, 0, 0);
        userNameInput.setSingleLine();
        // 最大输入长度
        userNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // The watcher gets this view rather than single fields so it can reach any private state
        // through the static accessors.
        userNameInput.addTextChangedListener(new NameTextWatcher(this));
        ((LinearLayout) userNameRow).addView(userNameInput, inputParams);

        // 清除用户名按钮定义
        int padding_8dp = ProgressDialogHelper.dip2px(this.activity, 8.0F);
        clearNameButton = new ImageView(this.activity);
        // The same drawable id is used for the password clear button.
        this.styleHelper.setBackgroundRes(clearNameButton, 67108877);
        // 初始状态不显示
        clearNameButton.setVisibility(View.GONE);
        // Kept hidden at first; showClearButton and hideClearButtons switch it together with the
        // password clear button.
        clearNameButton.setOnClickListener(new ClearNameListener(this));
        // 设置内边距
        clearNameButton.setPadding(padding_8dp, padding_8dp, padding_8dp, padding_8dp);
        ((LinearLayout) userNameRow).addView(clearNameButton, new LinearLayout.LayoutParams(
                ProgressDialogHelper.dip2px(this.activity, 34.0F), ProgressDialogHelper.dip2px(this.activity, 34.0F)));

        // Init password row
        pwdRow = new LinearLayout(this.activity);
        ((LinearLayout) pwdRow).setOrientation(0);
        this.styleHelper.setBackgroundRes(pwdRow, -2046820326);
        ((LinearLayout) pwdRow).setPadding(ProgressDialogHelper.dip2px(this.activity, 5.0F), ProgressDialogHelper.dip2px(this.activity, 4.0F), 0, ProgressDialogHelper.dip2px(this.activity, 2.0F));
        ((LinearLayout) pwdRow).setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(pwdRow, rowParams);
        TextView pwdTip = new TextView(this.activity);
        pwdTip.setTextColor(Color.BLACK);
        pwdTip.setText(ResourceUtil.getString(StringResIds.pay_login_user_pwd_tip));
        pwdTip.setTextSize(1, 16.0F);
        ((LinearLayout) pwdRow).addView(pwdTip, wrapParams);

        // 密码输入框
        pwdInput = new EditText(this.activity);
        pwdInput.setTextColor(Color.BLACK);
        pwdInput.setSingleLine();
        pwdInput.setHintTextColor(Color.LTGRAY);
        // The 6 and 20 in the hint are the same bounds that doRegister enforces.
        pwdInput.setHint(String.format(ResourceUtil.getString(StringResIds.reg_pwd_hint), new Object[]{Integer.valueOf(6), Integer.valueOf(20)}));
        pwdInput.setTextSize(1, 16.0F);
        pwdInput.setBackgroundColor(Color.TRANSPARENT);
        // 密码类型, 默认隐藏密码
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdInput.setPadding(ProgressDialogHelper.dip2px(this.activity, 10.0F), 0, 0, 0);
        // editorActionListener is a field initializer declared below the constructor, but Java
        // runs field initializers before the constructor body, so it is already set here.
        pwdInput.setOnEditorActionListener(editorActionListener);
        ((LinearLayout) pwdRow).addView(pwdInput, inputParams);
        // 最大输入长度(20)
        pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The watcher gets this view, as the name watcher does.
        pwdInput.addTextChangedListener(new PwdTextWatcher(this));

        // 清除密码按钮定义
        clearPwdButton = new ImageView(this.activity);
        this.styleHelper.setBackgroundRes(clearPwdButton, 67108877);
        clearPwdButton.setVisibility(View.GONE); // 初始时隐藏clear按钮
        // Shown only through showClearButton with forPassword set to true.
        clearPwdButton.setOnClickListener(new ClearPwdListener(this));
        ((LinearLayout) pwdRow).addView(clearPwdButton, new LinearLayout.LayoutParams(
                ProgressDialogHelper.dip2px(this.activity, 34.0F), ProgressDialogHelper.dip2px(this.activity, 34.0F)));
        clearPwdButton.setPadding(padding_8dp, padding_8dp, padding_8dp, padding_8dp);

        // 创建勾选项容器
        RelativeLayout checkRow = new RelativeLayout(this.activity);
        // 显示密码勾选框
        CustomCheckBox showPwdCheckBox = new CustomCheckBox(this.activity);
        showPwdCheckBox.setText(ResourceUtil.getString(StringResIds.reg_show_pwd));
        showPwdCheckBox.setInSdkVer(this.sdkVersion);
        // Starts unchecked to match the hidden-password input type set above; ShowPwdClickListener
        // handles the toggling.
        showPwdCheckBox.setChecked(false, true); // 默认隐藏密码
        showPwdCheckBox.setTextColor(0xff000000);
        showPwdCheckBox.setTextSize(1, 16.0F);
        showPwdCheckBox.setOnClickListener(new ShowPwdClickListener(this));
        RelativeLayout.LayoutParams showPwdParams = new RelativeLayout.LayoutParams(-2, -2);
        // The show-password box is pinned to the left and the agreement group to the right, so
        // both sit on one line of checkRow.
        showPwdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        checkRow.addView(showPwdCheckBox, showPwdParams);
        RelativeLayout.LayoutParams contractRowParams = new RelativeLayout.LayoutParams(-2, -2);
        contractRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LinearLayout.LayoutParams contractItemParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams contractMarginParams = new LinearLayout.LayoutParams(-1, -2);
        contractMarginParams.setMargins(0, ProgressDialogHelper.dip2px(this.activity, 5.0F), 0, ProgressDialogHelper.dip2px(this.activity, 5.0F));
        LinearLayout contractRow = new LinearLayout(this.activity);
        // 设置当前容器下的元素为横向排列,而不是纵向
        contractRow.setOrientation(LinearLayout.HORIZONTAL);
        contractCheckBox = new CustomCheckBox(this.activity);
        contractCheckBox.setInSdkVer(this.sdkVersion);
        // Checked at start, so doRegister goes straight to the register call unless the user
        // unticks it.
        contractCheckBox.setChecked(true, true);
        contractCheckBox.setTextColor(0xff000000);
        contractCheckBox.setTextSize(1, 13.3F);
        contractRow.addView(contractCheckBox, contractItemParams);
        TextView contractLink = new TextView(this.activity);
        contractLink.setText(ResourceUtil.getString(StringResIds.reg_user_contract));
        // Tapping the agreement text goes to a separate listener; the checkbox itself only holds
        // the checked state read in doRegister.
        contractLink.setOnClickListener(new UserAgreementClickListener(this));
        contractLink.setTextSize(1, 13.3F);
        contractLink.setTextColor(Color.parseColor("#b8680c"));
        contractRow.addView(contractLink, contractItemParams);
        
        boolean nightMode = DeviceUtil.isNightMode(this.activity);
        if (contractText != null) {
            if (nightMode) {
            	contractText.setTextColor(Color.parseColor("#32a124"));
            }
            else {
            	contractText.setTextColor(Color.GRAY);
            }
        }
        checkRow.addView(contractRow, contractRowParams);
        // rootParams (match width, wrap height) is reused here for the checkbox row.
        rootLayout.addView(checkRow, rootParams);

        // 验证码布局变量定义
        LinearLayout.LayoutParams securityCodeParams = new LinearLayout.LayoutParams(-1, -2);
        securityCodeParams.topMargin = ProgressDialogHelper.dip2px(this.activity, 10.0F);
        securityCodeRow = new LinearLayout(this.activity);
        securityCodeRow.setOrientation(0);
        // The code row goes in after the checkboxes and before the register button.
        rootLayout.addView(securityCodeRow, securityCodeParams);
        // Hidden until a 5010 reply in onRegisterResult makes it visible; the exception path there
        // hides it again.
        securityCodeRow.setVisibility(View.GONE);
        LinearLayout securityCodeInputRow = new LinearLayout(this.activity);
        // 验证码输入框
        this.styleHelper.setBackgroundRes(securityCodeInputRow, -2046820326);
        int padding_5dp = ProgressDialogHelper.dip2px(this.activity, 5.0F);
        int padding_4dp = ProgressDialogHelper.dip2px(this.activity, 4.0F);
        securityCodeInputRow.setPadding(padding_5dp, padding_4dp, padding_5dp, ProgressDialogHelper.dip2px(this.activity, 2.0F));
        securityCodeRow.addView(securityCodeInputRow, inputParams);
        // This local label shadows the securityCodeTip field, which is assigned separately below
        // to the text under the code image.
        TextView securityCodeTip = new TextView(this.activity);
        securityCodeTip.setTextColor(Color.BLACK);
        securityCodeTip.setText(ResourceUtil.getString(StringResIds.pay_security_code_tip));
        securityCodeTip.setTextSize(1, 13.3F);
        securityCodeInputRow.addView(securityCodeTip, wrapParams);
        this.securityCodeInput = new EditText(this.activity);
        this.securityCodeInput.setTextColor(Color.BLACK);
        this.securityCodeInput.setSingleLine();
        this.securityCodeInput.setHint(ResourceUtil.getString(StringResIds.pay_security_code_hint_tip));
        this.securityCodeInput.setEllipsize(TextUtils.TruncateAt.END);
        this.securityCodeInput.setTextSize(1, 13.3F);
        this.securityCodeInput.setBackgroundColor(Color.TRANSPARENT);
        // Same plain-text, no-suggestion input type as the name field.
        this.securityCodeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.securityCodeInput.setOnFocusChangeListener(new SecurityCodeFocusListener(this));
        // Shares editorActionListener with the password input; which one gets the Done action is
        // decided by updateImeOptions.
        this.securityCodeInput.setOnEditorActionListener(editorActionListener);
        this.securityCodeInput.addTextChangedListener(new SecurityCodeTextWatcher(this));
        securityCodeInputRow.addView(this.securityCodeInput, inputParams);
        // The image and its hint are stacked in one vertical column, and the click listener is
        // attached to the column, so tapping either one triggers SecurityCodeImageClickListener.
        LinearLayout securityCodeImageLayout = new LinearLayout(this.activity);
        securityCodeImageLayout.setOrientation(1);
        securityCodeImageLayout.setGravity(Gravity.CENTER);
        securityCodeRow.addView(securityCodeImageLayout, wrapParams);
        // 验证码图像
        this.securityCodeImage = new ImageView(this.activity);
        this.styleHelper.setBackgroundRes(this.securityCodeImage, 67108925);
        // 验证码图片容器的规格尺寸
        LinearLayout.LayoutParams securityCodeImageParams = new LinearLayout.LayoutParams(
                ProgressDialogHelper.dip2px(this.activity, 94.0F), ProgressDialogHelper.dip2px(this.activity, 34.0F));
        // 设置内边距
        securityCodeImageLayout.setPadding(ProgressDialogHelper.dip2px(this.activity, 10.0F), 0, 0, 0);
        securityCodeImageLayout.addView(this.securityCodeImage, securityCodeImageParams);
        // 更换验证码的提示文本
        this.securityCodeTip = new TextView(this.activity);
        this.securityCodeTip.setText(ResourceUtil.getString(StringResIds.pay_click_security_code_tip));
        this.securityCodeTip.setGravity(Gravity.CENTER);
        this.securityCodeTip.setTextColor(Color.LTGRAY);
        // 验证码区域的点击监听
        securityCodeImageLayout.setOnClickListener(new SecurityCodeImageClickListener(this));
        securityCodeImageLayout.addView(this.securityCodeTip, wrapParams);
        // 47dp high like the input rows, with a 10dp gap above.
        LinearLayout.LayoutParams regButtonParams = new LinearLayout.LayoutParams(-1, ProgressDialogHelper.dip2px(this.activity, 47.0F));
        regButtonParams.setMargins(0, ProgressDialogHelper.dip2px(this.activity, 10.0F), 0, 0);
        // 注册按钮
        Button registerButton = new Button(this.activity);
        registerButton.setText(ResourceUtil.getString(StringResIds.reg_btn));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        registerButton.setTextColor(Color.WHITE);
        registerButton.setTextSize(1, 16.0F);
        // The helper receives two state drawable ids and a 0 for the button background.
        this.styleHelper.setStateBackgroundRes(registerButton, -2046820266, -2046820265, 0);
        registerButton.setPadding(ProgressDialogHelper.dip2px(this.activity, 7.0F), ProgressDialogHelper.dip2px(this.activity, 13.0F), ProgressDialogHelper.dip2px(this.activity, 7.0F), ProgressDialogHelper.dip2px(this.activity, 13.0F));
        rootLayout.addView(registerButton, regButtonParams);

        // 初始化
        updateImeOptions();
        // Focus listeners are attached last, after every field they might reach through the
        // accessors has been created.
        this.userNameInput.setOnFocusChangeListener(new NameFocusListener(this));
        this.pwdInput.setOnFocusChangeListener(new PwdFocusListener(this));
    }

    /**
     * Exposed through getHandler for the classes that receive this view.
     */
    private Handler handler = new RegisterHandler(this);
    /**
     * One callback instance receives the result of every SecurityCodeLoader started by
     * requestVerifyCode.
     */
    private SecurityCodeCallback checkCallback = new SecurityCodeCallbackImpl(this);
    private TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    /**
     * Sends the tip text and the row it belongs to as a Pair under the "to_show_tips" action; the
     * listener decides how to show it, and with no listener nothing is shown.
     */
    private void showTips(String tip, View anchor) {
        if (this.operationListener != null) {
            Pair<String, View> pair = new Pair(tip, anchor);
            this.operationListener.onAction("to_show_tips", pair);
        }
    }

    /**
     * Applies the rules in a fixed else-if order, so only the first failing rule shows a tip,
     * always anchored to the name row. isEmailAccount is reset first so a value from an earlier
     * name cannot stick; only the email branch sets it. A name that passes every branch leaves
     * result true.
     */
    private boolean checkUserName(String userName) {
        this.isEmailAccount = false;
        boolean result = true;
        Logger.debug("RegisterName", "to check username +++++++ " + userName);
        // 三分钟内重复输入已被注册过的用户名
        if ((!TextUtils.isEmpty(this.lastCheckedName)) 
        		&& (this.lastCheckedName.equals(userName)) 
        		&& (System.currentTimeMillis() - this.lastCheckTime <= 180000L)) {
            showTips(ResourceUtil.getString(StringResIds.reg_account_used), this.userNameRow);
            result = false;
        } 
        // 判空
        else if (TextUtils.isEmpty(userName)) {
            showTips(ResourceUtil.getString(StringResIds.reg_name_empty), this.userNameRow);
            result = false;
        } 
        // 最小长度 = 2
        else if (userName.length() < 2) {
            showTips(String.format(ResourceUtil.getString(StringResIds.reg_name_too_short), 2), this.userNameRow);
            result = false;
        } 
        // 不允许只输入数字
        else if (TextUtils.isDigitsOnly(userName)) {
            showTips(ResourceUtil.getString(StringResIds.reg_name_only_digit), this.userNameRow);
            result = false;
        } 
        // 不允许以"360U"开头
        else if (userName.toUpperCase(Locale.getDefault()).startsWith("360U")) {
            showTips(ResourceUtil.getString(StringResIds.reg_name_start_360U), this.userNameRow);
            result = false;
        } 
        // 判断是否是邮箱注册
        else if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", userName)) {
            this.isEmailAccount = true;
            // 邮箱地址最大长度限制100
            if (userName.length() > 100) {
                showTips(String.format(ResourceUtil.getString(StringResIds.reg_mail_too_long), 100), this.userNameRow);
                result = false;
            }
        } 
        // 最大长度不超过14
        else if (userName.length() > 14) {
            showTips(String.format(ResourceUtil.getString(StringResIds.reg_name_too_long), 14), this.userNameRow);
            result = false;
        } 
        // 不允许输入中文
        else if (!this.isEmailAccount && StringChecker.containsChinese(userName)) {
            showTips(ResourceUtil.getString(StringResIds.reg_name_have_chinese), this.userNameRow);
            result = false;
        } 
        // 不允许使用特殊字符（由数字、字母或"_"组成）
        else if (!this.isEmailAccount && !Pattern.matches("[a-z0-9A-Z_]+", userName)) {
            showTips(ResourceUtil.getString(StringResIds.reg_name_with_special), this.userNameRow);
            result = false;
        }

        return result;
    }
    
    /**
     * Sends "to_hide_tips" with no payload; with no listener nothing happens.
     */
    private void hideTips() {
        if (this.operationListener != null) {
            this.operationListener.onAction("to_hide_tips", null);
        }
    }
    
    /**
     * A new loader is created on each call, and every load reports to the same checkCallback.
     */
    private void requestVerifyCode() {
        new SecurityCodeLoader(this.activity).load(checkCallback);
    }

    /**
     * With a code required, the password field gets Next so the keyboard moves on to the code
     * field, and the code field gets Done; otherwise the password field is the last field and gets
     * Done. The else branch leaves the code field's option as it was.
     */
    private void updateImeOptions() {
        if (this.verifyRequired) {
            this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.pwdInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.securityCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Static so the click and editor listeners can start it. Each failed step moves focus to the
     * faulty field, shows a tip and skips every later step, so at most one tip appears per
     * attempt.
     */
    public static void doRegister(RegisterName name) {
        Logger.debug("RegisterName", "------------ register begin ------------------ ");
        // The keyboard is hidden before any tip appears.
        AppUtils.hideKeyboard(name.activity);
        String userName = name.userNameInput.getText().toString();
        if (!name.checkUserName(userName)) {
            name.userNameInput.requestFocus();
        } else {
            String password = name.pwdInput.getText().toString();
            boolean pwdValid = true;
            Logger.debug("RegisterName", "to check password");
            // Password rules in order: not empty, at least 6 characters, at most 20, and rejected
            // by neither strength helper. Example: "abc12" (5 characters) stops at the length
            // check.
            if (TextUtils.isEmpty(password)) {
                pwdValid = false;
                name.showTips(ResourceUtil.getString(StringResIds.reg_pwd_empty), name.pwdRow);
            } else if (password.length() < 6) {
                pwdValid = false;
                name.showTips(String.format(ResourceUtil.getString(StringResIds.reg_pwd_too_short), new Object[]{Integer.valueOf(6)}), name.pwdRow);
            } else if (password.length() > 20) {
                pwdValid = false;
                name.showTips(String.format(ResourceUtil.getString(StringResIds.reg_pwd_too_short), new Object[]{Integer.valueOf(20)}), name.pwdRow);
            } else if ((StringChecker.isPoorPassword(password)) || (ProgressDialogHelper.isWeakPassword(password))) {
                pwdValid = false;
                name.showTips(ResourceUtil.getString(StringResIds.reg_pwd_poor), name.pwdRow);
            }
            if (!pwdValid) {
                name.pwdInput.requestFocus();
            } else {
            	Logger.debug("RegisterName", "username and password check ok");
                String securityCode = name.securityCodeInput.getText().toString();
                // An empty code is only an error once a reply has set verifyRequired; before that
                // the code field is ignored.
                if ((TextUtils.isEmpty(securityCode)) && (name.verifyRequired)) {
                    name.securityCodeInput.requestFocus();
                    name.showTips(ResourceUtil.getString(StringResIds.pay_security_code_hint_tip),
                             name.securityCodeRow);
                } else if (!name.contractCheckBox.isCheckedState()) {
                    ContractDialog contractDialog = new ContractDialog(name.activity, name.sdkVersion);
                    contractDialog.setContent(ResourceUtil.getString(StringResIds.reg_approve_contract));
                    contractDialog.setCancelButton(ResourceUtil.getString(StringResIds.reg_cancle), new ContractCancelListener(name));
                    contractDialog.setConfirmButton(ResourceUtil.getString(StringResIds.reg_back_check), new ContractBackListener(name));
                    contractDialog.setCancelable(true);
                    contractDialog.show();
                } else if (name.operationListener != null) {
                    // Without verification, empty strings are sent for the code and the token;
                    // this view is passed so the reply arrives in onRegisterResult.
                    name.operationListener.register(userName, password, name.verifyRequired ? securityCode : "",
                    		name.verifyRequired ? name.securityToken : "", name);
                }
            }
        }
    }

    public final View getUserNameRow() {
        return this.userNameRow;
    }

    public final View getPwdRow() {
        return this.pwdRow;
    }

    /**
     * Like the other static setters here, it returns the value it stored.
     */
    public static long setLastCheckTime(RegisterName name, long time) {
        name.lastCheckTime = time;
        return time;
    }

    public static Handler getHandler(RegisterName name) {
        return name.handler;
    }

    // 校验通过后再执行用户名检查任务
    public static void checkUserNameAsync(RegisterName name, String userName) {
        // CheckNameTask starts only when every local rule passes; on failure checkUserName has
        // already shown the tip.
        if (name.checkUserName(userName)) {
            new CheckNameTask(name, userName).execute(new Void[0]);
        }
    }

    public static void showTips(RegisterName name, String tip, View anchor) {
        name.showTips(tip, anchor);
    }

    // 只显示密码或用户名其中一个清除按钮
    public static void showClearButton(RegisterName name, boolean forPassword) {
        // true shows the password clear button and hides the name one; false does the opposite.
        if (forPassword) {
            name.clearNameButton.setVisibility(View.GONE);
            name.clearPwdButton.setVisibility(View.VISIBLE);
        } else {
            name.clearNameButton.setVisibility(View.VISIBLE);
            name.clearPwdButton.setVisibility(View.GONE);
        }
    }

    public static ImageView getClearNameButton(RegisterName name) {
        return name.clearNameButton;
    }

    public static String setLastCheckedName(RegisterName name, String userName) {
        name.lastCheckedName = userName;
        return userName;
    }

    public static String setSecurityToken(RegisterName name, String token) {
        name.securityToken = token;
        return token;
    }

    public static void hideTips(RegisterName name) {
        name.hideTips();
    }

    public static EditText getUserNameInput(RegisterName name) {
        return name.userNameInput;
    }

    public static ImageView getClearPwdButton(RegisterName name) {
        return name.clearPwdButton;
    }

    public static EditText getPwdInput(RegisterName name) {
        return name.pwdInput;
    }

    public static EditText getSecurityCodeInput(RegisterName name) {
        return name.securityCodeInput;
    }

    public static void requestVerifyCode(RegisterName name) {
        name.requestVerifyCode();
    }

    public static Activity getActivity(RegisterName name) {
        return name.activity;
    }

    /**
     * Hides both clear buttons at once, unlike showClearButton, which always leaves one visible.
     */
    public static void hideClearButtons(RegisterName name) {
        name.clearNameButton.setVisibility(View.GONE);
        name.clearPwdButton.setVisibility(View.GONE);
    }

    public static RegisterCallback getOperationListener(RegisterName name) {
        return name.operationListener;
    }

    /**
     * Reflects the most recent checkUserName call; onRegisterResult uses it to pick the login name
     * and type.
     */
    public static boolean isEmailAccount(RegisterName name) {
        return name.isEmailAccount;
    }

    /**
     * Only ever sets true; the reset to false happens at the start of onRegisterResult.
     */
    public static boolean setVerifyRequired(RegisterName name) {
        name.verifyRequired = true;
        return true;
    }

    public static LinearLayout getSecurityCodeRow(RegisterName name) {
        return name.securityCodeRow;
    }

    public static View getUserNameRow(RegisterName name) {
        return name.userNameRow;
    }

    public static String getLastCheckedName(RegisterName name) {
        return name.lastCheckedName;
    }

    /**
     * Lets outside code refresh the keyboard actions after verifyRequired changes.
     */
    public static void updateImeOptions(RegisterName name) {
        name.updateImeOptions();
    }

    public static Context getViewContext(RegisterName name) {
        return name.getContext();
    }

    public static ImageView getSecurityCodeImage(RegisterName name) {
        return name.securityCodeImage;
    }

	@Override
	public final void onRegisterResult(Map map) {
		Logger.debug("RegisterName", "++++++++++++++ register ok result = " + map.get("http_error_code"));
        ContractDialog dialog = null;
        try {
        	verifyRequired = false;
            String result = (String) map.get("http_error_code");
            String errmsg = null;
            // Stays -1 unless the HTTP code is "0", so a failed request reaches the default
            // branch.
            int errno = -1;
            JSONObject jsResult = null;
            // String.valueOf(0) is "0"; a null result makes equalsIgnoreCase return false.
            if (String.valueOf(0).equalsIgnoreCase(result)) {
                jsResult = new JSONObject((String) map.get("result"));
                // getInt and getString throw JSONException when a key is missing, which the catch
                // below handles.
                errno = jsResult.getInt("errno");
                errmsg = jsResult.getString("errmsg");
            }
            JSONObject jsData = null;
            String username = null;
            String qid = null;
            String loginEmail = null;
            switch (errno) {
                // Codes 213 through 1035 are name problems: each focuses the name field and shows
                // its own tip.
                case 213:
                    userNameInput.requestFocus();
                    showTips(ResourceUtil.getString(StringResIds.reg_name_used), userNameRow);
                	break;
                case 215:
                    userNameInput.requestFocus();
                    showTips(ResourceUtil.getString(StringResIds.reg_name_vacant), userNameRow);
                	break;
                case 225:
                    userNameInput.requestFocus();
                    showTips(ResourceUtil.getString(StringResIds.reg_name_invalid), userNameRow);
                    break;
                case 231:
                    userNameInput.requestFocus();
                    showTips(String.format(ResourceUtil.getString(StringResIds.reg_name_too_long), 14), userNameRow);
                    break;
                case 232:
                    userNameInput.requestFocus();
                    showTips(ResourceUtil.getString(StringResIds.reg_mail_format), userNameRow);
                    break;
	            case 1030:
	                userNameInput.requestFocus();
	                showTips(ResourceUtil.getString(StringResIds.reg_account_vacant), userNameRow);
	                break;
	            case 1033:
	                userNameInput.requestFocus();
	                showTips(ResourceUtil.getString(StringResIds.reg_account_type), userNameRow);
	                break;
	            case 1034:
	                userNameInput.requestFocus();
	                showTips(ResourceUtil.getString(StringResIds.reg_account_length), userNameRow);
	                break;
	            case 1035:
	                userNameInput.requestFocus();
	                showTips(ResourceUtil.getString(StringResIds.reg_account_invalid), userNameRow);
	                break;
                // Records the name and the time so checkUserName can refuse it locally for the
                // next 3 minutes; the time is not updated when the field is empty.
                case 1037:
                    lastCheckedName = userNameInput.getText().toString();
                    if (!TextUtils.isEmpty(lastCheckedName)) {
                    	lastCheckTime = System.currentTimeMillis();
                    }
                    userNameInput.requestFocus();
                    showTips(ResourceUtil.getString(StringResIds.reg_account_used), userNameRow);
                    break;
                // Password errors clear the field before focusing it so the user types a new one.
                case 1060:
                    pwdInput.setText("");
                    pwdInput.requestFocus();
                    showTips(ResourceUtil.getString(StringResIds.reg_pwd_invalid), pwdRow);
                    break;
                case 1070:
                    pwdInput.setText("");
                    pwdInput.requestFocus();
                    showTips(ResourceUtil.getString(StringResIds.reg_pwd_poor), pwdRow);
                    break;
                // These three codes show a tip on the name row but do not move focus.
                case 1250:
                    showTips(ResourceUtil.getString(StringResIds.reg_req_source), userNameRow);
                    break;
                case 1251:
                    showTips(ResourceUtil.getString(StringResIds.reg_encryption_invalid), userNameRow);
                    break;
                case 1252:
                    showTips(ResourceUtil.getString(StringResIds.reg_mid_invalid), userNameRow);
                    break;
                // Shows the code row, focuses it and loads a code image; the form stays in code
                // mode for the next submit.
                case 5010:
                	verifyRequired = true;
                    securityCodeRow.setVisibility(View.VISIBLE);
                    securityCodeInput.requestFocus();
                    requestVerifyCode();
                    showTips(ResourceUtil.getString(StringResIds.reg_verify_need), securityCodeRow);
                    break;
                // Wrong code: the field is cleared and a fresh image is loaded; the row is already
                // visible from an earlier 5010.
                case 5011:
                	verifyRequired = true;
                    securityCodeInput.setText("");
                    securityCodeInput.requestFocus();
                    requestVerifyCode();
                    showTips(ResourceUtil.getString(StringResIds.reg_verify_error),  securityCodeRow);
                    break;
                // Success. The listener receives a list in a fixed order: login name (the email or
                // the username, depending on isEmailAccount), the password from the reply, a type
                // string ("6" or "1" on the same flag), then qid.
                case 0:
                	// 返回数据节点
                    jsData = jsResult.getJSONObject("data");
                    username = jsData.getString("username");
                    qid = jsData.getString("qid");
                    loginEmail = jsData.getString("loginemail");
                    String regPwd = jsData.getString("password");
                    if (operationListener != null) {
                    	List<String> loginData = new ArrayList<String>();
                        loginData.add(isEmailAccount ? loginEmail : username);
                        loginData.add(regPwd);
                        loginData.add(isEmailAccount ? "6" : "1");
                        loginData.add(qid);
                        operationListener.onAction("to_real_name_register", loginData);
                    } else {
                        // Without a listener a non-cancelable success dialog is built; dialog is
                        // non-null only on this path.
                        dialog = new ContractDialog(activity, sdkVersion);
                        dialog.setConfirmButton(ResourceUtil.getString(StringResIds.confirm), null);
                        dialog.setContent(String.format(ResourceUtil.getString(StringResIds.reg_success), username));
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                // Covers -1 as well as any errno not listed; the code and errmsg are logged and a
                // generic toast is shown.
                default:
                    Logger.error("RegisterName", errno + " | " + errmsg);
                    ToastUtils.show(getContext(), ResourceUtil.getString(StringResIds.io_exception), 0, Gravity.BOTTOM);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            hideTips();
            securityToken = "";
            pwdInput.setText("");
            userNameInput.setText("");
            securityCodeInput.setText("");
            userNameInput.clearFocus();
            pwdInput.clearFocus();
            securityCodeRow.setVisibility(View.GONE);
            ToastUtils.show(getContext(), ResourceUtil.getString(StringResIds.io_exception), 0, Gravity.BOTTOM);
        }
        // Reached only on the success path without a listener.
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.show();
        }
	}

    /**
     * A null or empty account leaves the current text unchanged.
     */
    public void setAccount(String account) {
        if (!TextUtils.isEmpty(account))
            userNameInput.setText(account);
    }

    /**
     * Passing null turns off tips and stops doRegister after validation.
     */
    public void setOperationListener(RegisterCallback listener) {
        operationListener = listener;
    }
}
