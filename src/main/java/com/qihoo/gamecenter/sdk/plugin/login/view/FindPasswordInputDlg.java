/*
 * Builds the first step of password recovery, where the user types an account (a phone number, an
 * email or a username) and taps the next button to start verification. submit() checks the text
 * locally and shows the first failure as a small error bubble above the field. Only when every
 * check passes does it hide the keyboard, show the ManualLoginProgress overlay and run VerifyTask.
 * A tip line above the field switches between plain text and a text with a link, depending on
 * registerMode and the typed name, through updateFirstChoiceTip. Listeners and the task receive
 * this dialog and use the static accessors and setters to read the field, store the username, set
 * the submitting flag and report errors.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ModuleLayer;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ResourceUtil;
import com.qihoo.obfuscate.StringResIds;
import com.qihoo.obfuscate.EditorActionListener;
import com.qihoo.obfuscate.FocusChangeListener;
import com.qihoo.obfuscate.ClearListener;
import com.qihoo.obfuscate.UsernameWatcher;
import com.qihoo.obfuscate.InputClickListener;
import com.qihoo.obfuscate.TipRunnable;
import com.qihoo.obfuscate.VerifyTask;
import com.qihoo.obfuscate.LinkSpanListener;
import com.qihoo.obfuscate.ViewId;
import com.qihoo.obfuscate.Callback;
import com.qihoo.obfuscate.ViewFactory;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.ProgressDialogHelper;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordInputDlg extends RelativeLayout {
    private EditText accountInput;
    private ImageView backButton;
    /**
     * Shared by the back icon and the next button; it receives this dialog so it can reach the
     * static helpers.
     */
    private View.OnClickListener clickListener = new InputClickListener(this);
    private TextView linkTipView;
    /**
     * Null until setManualLoginProgress is called. dismiss() checks for null, but submit() shows
     * it without a check, so it must be set before a valid submit.
     */
    private ManualLoginProgress loginProgress;
    private Button nextButton;
    /**
     * Selects which text the first tip shows; false gives the plain tip1_1 text.
     */
    private boolean registerMode = false;
    /**
     * Reset to "" at the start of every submit and filled in later through setUsername.
     */
    private String username;
    private boolean submitting;
    /**
     * Holds the error bubble while one is on screen and null otherwise, so showErrorTip can reuse
     * it instead of stacking a second one.
     */
    private View errorTipLayout;

    private TextView tipView;
    private Activity activity;
    private String account;
    /**
     * Shortest username accepted, used both by the tip check and by submit's username branch.
     */
    private static int minNameLength = 2;
    private Intent intent;
    private Callback callback;

    private DrawableHelper themeManager;

    public FindPasswordInputDlg(Activity activity, String account, Intent intent, Callback callback) {
        super(activity);
        this.activity = activity;
        this.account = account;
        this.intent = intent;
        this.callback = callback;

        this.themeManager = DrawableHelper.getInstance(this.activity);
        ViewFactory.prepare();
        // As in the other panels, each ViewFactory call here is preceded by prepare().
        ViewFactory.setupRootView(this.activity, this);

        ViewFactory.prepare();
        this.backButton = ViewFactory.createBackButton(this.activity, this.clickListener);
        this.addView(this.backButton);

        ViewFactory.prepare();
        //标题
        TextView title = ViewFactory.createTitle(activity, ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal(),
                                                 74, 67108887);
        this.addView(title);

        LayoutParams tipLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipLayoutParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal());

        LinearLayout tipRow = new LinearLayout(activity);
        tipRow.setLayoutParams(tipLayoutParams);
        tipRow.setId(ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());
        tipRow.setOrientation(LinearLayout.HORIZONTAL);
        tipRow.setGravity(Gravity.CENTER_VERTICAL);

        ViewFactory.prepare();
        // The spacer comes from the factory and sits to the left of the tip text in this
        // horizontal row.
        tipRow.addView(ViewFactory.createSpacer(activity));

        // 说明性文字

        tipView = new TextView(activity);
        LinearLayout.LayoutParams msgLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        msgLayout.leftMargin = ProgressDialogHelper.dpToPx(activity, 8f);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setTextColor(0xff000000);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tipView.setLayoutParams(msgLayout);

        // forceUpdate is needed because registerMode already starts false; without it the method
        // would return early and leave the tip empty. Passing false also matters here:
        // accountInput is not created until later, and the register branch would read it and
        // throw.
        updateFirstChoiceTip(false, true);

        tipRow.addView(tipView);
        addView(tipRow);


        //输入框
        LayoutParams inputRowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                ProgressDialogHelper.dpToPx(activity, 47));
        // Places the input row under the tip row; the next button and the error bubble both anchor
        // to this row's id.
        inputRowParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());
        inputRowParams.topMargin = ProgressDialogHelper.dpToPx(activity, 14f);
        LinearLayout phoneNumberLayout = new LinearLayout(activity);
        phoneNumberLayout.setLayoutParams(inputRowParams);
        phoneNumberLayout.setId(ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());

        LinearLayout.LayoutParams accountlayout = new LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT);
        // A width of 0 with weight 1 makes the field take whatever width the label and the clear
        // icon leave.
        accountlayout.weight = 1.0f;

        LinearLayout.LayoutParams accountTipLayout = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
        themeManager.setBackgroundRes(phoneNumberLayout, -2046820326);

        phoneNumberLayout.setPadding(ProgressDialogHelper.dpToPx(activity, 5f), 0, 0, 0);
        phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView accountTip = new TextView(activity);
        accountTip.setTextColor(0xff000000);
        accountTip.setText(ResourceUtil
                .getString(StringResIds.find_pwd_input_edit_txt));
        accountTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        phoneNumberLayout.addView(accountTip, accountTipLayout);

        accountInput = new EditText(activity);
        accountInput.setTextColor(0xff000000);
        accountInput.setSingleLine(true);
        accountInput.setHintTextColor(0xffcccccc);
        accountInput.setHint(ResourceUtil
                .getString(StringResIds.find_pwd_input_edit_hint));
        accountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // A transparent background lets the row's own background show behind the field.
        accountInput.setBackgroundColor(0);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.setPadding(ProgressDialogHelper.dpToPx(this.activity, 10f), 0, 0, 0);
        // The Done action on the keyboard is handled by EditorActionListener, which receives this
        // dialog.
        accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        accountInput.setOnEditorActionListener(new EditorActionListener(this));
        accountInput.setOnFocusChangeListener(new FocusChangeListener(this, activity));
        phoneNumberLayout.addView(accountInput, accountlayout);

        int defaultMargin = ProgressDialogHelper.dpToPx(activity, 8f);
        ImageView clear = new ImageView(activity);
        themeManager.setBackgroundRes(clear, 67108877);
        // The clear icon starts hidden; its visibility is left to the text watcher it is handed to
        // below.
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(new ClearListener(this));
        LinearLayout.LayoutParams clearLayout = new LinearLayout.LayoutParams(ProgressDialogHelper.dpToPx(activity, 34f), ProgressDialogHelper.dpToPx(activity, 34f));
        phoneNumberLayout.addView(clear, clearLayout);
        clear.setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
        accountInput.addTextChangedListener(new UsernameWatcher(this, clear));

        addView(phoneNumberLayout);

        ViewFactory.prepare();
        nextButton = ViewFactory.createButton(this.activity, this.clickListener,
                                              ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal(),
                                              StringResIds.find_pwd_input_btn_txt);
        RelativeLayout.LayoutParams nextBtnlayout = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        // The button's layout params are cast as RelativeLayout params, which assumes the factory
        // created them as that type.
        nextBtnlayout.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
        nextBtnlayout.topMargin = ProgressDialogHelper.dpToPx(activity, 10f);

        nextButton.setLayoutParams(nextBtnlayout);
        addView(nextButton);

        //详细说明文字2
        LayoutParams tipLayoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The second tip row anchors under the next button's id.
        tipLayoutParams1.addRule(BELOW, ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal());
        tipLayoutParams1.topMargin = ProgressDialogHelper.dpToPx(activity, 10f);
        LinearLayout tipLayout = new LinearLayout(activity);
        tipLayout.setLayoutParams(tipLayoutParams1);
        tipLayout.setId(ViewId.FIND_PWD_INPUT_SECOND_CHOICE_ID.ordinal());
        // TOP gravity keeps the small icon level with the first line when the link text wraps.
        tipLayout.setGravity(Gravity.TOP);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView tipIcon = new ImageView(activity);
        themeManager.setBackgroundRes(tipIcon, 67108879);
        tipIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams tipIconParams = new LinearLayout.LayoutParams(ProgressDialogHelper.dpToPx(activity, 9f), ProgressDialogHelper.dpToPx(activity, 9f));
        tipIconParams.rightMargin = ProgressDialogHelper.dpToPx(activity, 8f);
        tipIconParams.topMargin = ProgressDialogHelper.dpToPx(activity, 5f);
        tipIcon.setLayoutParams(tipIconParams);
        tipLayout.addView(tipIcon);

        linkTipView = new TextView(activity);
        LinearLayout.LayoutParams linkLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linkTipView.setLayoutParams(linkLayout);
        linkTipView.setGravity(Gravity.CENTER_VERTICAL);
        linkTipView.setTextColor(0xff000000);
        linkTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        SpannableString content = new SpannableString(ResourceUtil
                .getString(StringResIds.find_pwd_input_tip2));
        ProgressDialogHelper.setSpannableLink(linkTipView, content, new LinkSpanListener(this), 9, 13, 8, 14);
        tipLayout.addView(linkTipView);
        addView(tipLayout);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.loginProgress = progress;
    }

    public final void dismiss() {
        setVisibility(View.GONE);
        if (this.loginProgress != null) {
            this.loginProgress.dismiss();
        }
        removeErrorTip();
    }

    public final void show(Map residentCache) {
        setVisibility(View.VISIBLE);
        accountInput.setText("");
        if (residentCache != null) {
            // The cast assumes the cached value is a String; any other type throws here.
            String name = (String) residentCache.get("find_pwd_account");
            if (!TextUtils.isEmpty(name)) {
                accountInput.setText(name);
                int index = name.length();
                // Puts the cursor after the restored name so that typing continues at the end.
                Selection.setSelection(accountInput.getText(), index);
            }
        }
        // The field is cleared above first, so with a null map or no cached name it reopens empty.
        accountInput.requestFocus();
    }

    /**
     * Re-renders the first tip only when the mode changes or forceUpdate is set. In register mode
     * it checks the typed name and shows tip1_2 with a link when the name looks registrable, and
     * tip1_3 otherwise.
     */
    private void updateFirstChoiceTip(boolean register, boolean forceUpdate) {
        // A repeat call with the same mode is a no-op, so typing while already in register mode
        // does not re-check the name until the mode flips.
        if (!forceUpdate && this.registerMode == register) {
            return;
        }

        this.registerMode = register;

        if (!this.registerMode) {
            this.tipView.setText(ResourceUtil
                    .getString(StringResIds.find_pwd_input_tip1_1));
            return;
        }

        String name = this.accountInput.getText()
                                       .toString();

        Logger.d("FindPasswordInputDlg", "to check username for register +++++++ "
                                          + name);

        boolean ret = false;

        // The name needs at least minNameLength characters and must not be digits only. For
        // example, "13800000000" fails here and gets the tip1_3 text.
        if (!TextUtils.isEmpty(name) && name.length() >= minNameLength) {
            /*非手机号*/
            if (TextUtils.isDigitsOnly(name) == false) {
                String upperName = name.toUpperCase(Locale.getDefault());

                // Names that start with the fixed prefix tested here, compared in upper case, are
                // never treated as registrable.
                if (upperName.startsWith("360U") == false) {
                    boolean isEmail = Pattern.matches(
                            "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", name);
                    if (!isEmail) {
                        // A name that is not an email may have at most 14 characters, and all of
                        // them must be ASCII letters, digits or underscore. For example, "abc_1"
                        // passes and "ab-c" fails.
                        if (name.length() <= 14) {
                            Pattern p = Pattern
                                    .compile("[a-z0-9A-Z_]+");
                            Matcher m = p.matcher(name);

                            ret = m.matches();
                        }
                    } else if (name.length() <= 100) {
                        ret = true; /*满足邮件格式*/
                    }
                }
            }
        }


        if (ret) {
            SpannableString content = new SpannableString(
                    ResourceUtil
                            .getString(StringResIds.find_pwd_input_tip1_2));
            // The four integers are passed on to ProgressDialogHelper along with the link
            // listener.
            ProgressDialogHelper.setSpannableLink(tipView, content, new LinkSpanListener(this), 12, 16, 11, 17);
        } else {
            this.tipView.setText(ResourceUtil
                    .getString(StringResIds.find_pwd_input_tip1_3));
        }
    }

    private void removeErrorTip() {
        if (this.errorTipLayout != null) {
            removeView(this.errorTipLayout);
            this.errorTipLayout = null;
        }
    }

    /**
     * Updates the existing bubble's text if there is one; otherwise it builds a new bubble placed
     * above the input row.
     */
    private void showErrorTip(String message) {
        if (this.errorTipLayout != null) {
            // 10001 is the id given to the bubble's text view in the else branch, so this lookup
            // finds it.
            TextView textView = this.errorTipLayout.findViewById(10001);
            textView.setText(message);
        } else {
            RelativeLayout tipLayout = new RelativeLayout(activity);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
            // The negative bottom margin pulls the bubble 14dp down into the input row, so it
            // overlaps the top edge of the field.
            layoutParams.bottomMargin = ProgressDialogHelper.dpToPx(getContext(), -14f);
            addView(tipLayout, layoutParams);

            TextView textView = new TextView(activity);
            textView.setId(10001);
            textView.setText(message);
            textView.setTextColor(Color.parseColor("#e46052"));
            themeManager.setBackgroundRes(textView, -2080374701);
            // These paddings are raw pixels, not dp like the other sizes here.
            textView.setPadding(4, 0, 4, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tipLayout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                         LayoutParams.WRAP_CONTENT));

            // The text starts INVISIBLE, and TipRunnable is posted to run on a later pass of the
            // UI thread, after the bubble has been added.
            textView.setVisibility(INVISIBLE);
            textView.post(new TipRunnable(this, textView));
            this.errorTipLayout = tipLayout;
        }
    }

    /**
     * Compares the last 11 characters of the typed name with the last 11 of the device's phone
     * number. For example, name "8613812345678" and phone "+8613812345678" both end in
     * "13812345678" and match. An empty value, or fewer than 11 characters on either side, gives
     * false.
     */
    public static boolean isSamePhoneNumber(FindPasswordInputDlg dlg, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (name.length() < 11) {
            return false;
        }

        String last11Nums = name.substring(name.length() - 11, name.length());

        String phone = AppUtils.getPhoneNumber(dlg.getContext());

        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        if (phone.length() < 11) {
            return false;
        }

        String guestLastPhone = phone.substring(phone.length() - 11, phone.length());

        // Both strings have exactly 11 characters at this point, so the substring takes all of
        // last11Nums.
        return guestLastPhone.equals(last11Nums.substring(0,
                                                          guestLastPhone.length()));
    }

    /**
     * 提交验证
     */
    public static void submit(FindPasswordInputDlg dlg) {
        // Checks run in a fixed order, and the first failure shows its error and returns without
        // starting verification.
        String account = dlg.accountInput.getText().toString();
        // Cleared before validation, so a failed submit leaves no username from an earlier
        // attempt.
        dlg.username = "";

        if (TextUtils.isEmpty(account)) {
            dlg.showErrorTip(ResourceUtil.getString(StringResIds.serverret_account_empty));
            return;
        }

        // Accepts 2 to 100 characters. For example, "a" gets the length error before any format
        // check runs.
        if (account.length() < 2 || account.length() > 100) {
            dlg.showErrorTip(ResourceUtil.getString(StringResIds.serverret_account_length));
            return;
        }
        // Text that counts as a phone number must have exactly 11 characters and pass
        // isValidPhoneNumber; everything else goes through the username and email rules.
        if (ProgressDialogHelper.isPhoneNumber(account)) {
            if (account.length() != 11) {
                dlg.showErrorTip(ResourceUtil.getString(StringResIds.serverret_account_length));
                return;
            } else {
                if (!ProgressDialogHelper.isValidPhoneNumber(account)) {
                    dlg.showErrorTip(ResourceUtil.getString(StringResIds.serverret_account_format_wronge));
                    return;
                }
            }
        } else {
            Logger.d("FindPasswordInputDlg", "to check username +++++++ "
                      + account);

            boolean ret = false;
            if (TextUtils.isEmpty(account)) {
                dlg.showErrorTip(ResourceUtil
                        .getString(StringResIds.reg_name_empty));
            } else {
                if (account.length() < minNameLength) {
                    dlg.showErrorTip(String.format(
                            ResourceUtil.getString(
                                    StringResIds.reg_name_too_short),
                            minNameLength));
                } else {
                    // Uses the same email pattern as updateFirstChoiceTip.
                    boolean isEmail = Pattern.matches(
                            "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account);

                    if (!isEmail) {
                        // A name that is not an email may have up to 14 characters. For example,
                        // "abcdefghijklmno" has 15 and gets the too-long message with 14 filled
                        // in.
                        if (account.length() > 14) {
                            dlg.showErrorTip(String.format(
                                    ResourceUtil.getString(
                                            StringResIds.reg_name_too_long),
                                    14));
                        } else {
                            // Unlike the tip check, this path does not limit names to letters,
                            // digits and underscore; it rejects only the eight characters listed
                            // in containsSpecialChar.
                            if (containsSpecialChar(account)) {
                                dlg.showErrorTip(ResourceUtil
                                        .getString(
                                                StringResIds.reg_name_with_special));
                            } else {
                                ret = true;
                            }
                        }
                    } else {
                        if (account.length() > 100) {
                            dlg.showErrorTip(String
                                    .format(ResourceUtil.getString(
                                                    StringResIds.reg_mail_too_long),
                                            100));
                        } else {
                            ret = true; /*满足邮件格式*/
                        }
                    }
                }
            }

            // ret stays false on any failed username or email check, so only a name that passed
            // reaches verification.
            if (ret == false) {
                return;
            }
        }

        AppUtils.hideKeyboard(dlg.activity);
        // Throws if setManualLoginProgress was never called.
        dlg.loginProgress.show("正在验证...");

        VerifyTask task = new VerifyTask(dlg);
        // The task gets this dialog and reports back through the static accessors and setters.
        task.execute(new Void[0]);
    }

    /**
     * Maps the server error codes listed here to local strings; any other code returns serverMsg
     * unchanged. For example, 1036 gives the account-not-exist text and 9999 gives serverMsg.
     */
    public static String getServerMessage(int code, String serverMsg) {
        switch (code) {
            case 1030:
                return ResourceUtil.getString(StringResIds.serverret_account_empty);
            case 1034:
                return ResourceUtil.getString(StringResIds.serverret_account_length);
            case 1036:
                return ResourceUtil.getString(StringResIds.serverret_account_not_exist);
            case 1090:
                return ResourceUtil.getString(StringResIds.serverret_pwd_set_toomuch_times);
            case 1350:
                return ResourceUtil.getString(StringResIds.serverret_smscode_empty);
            case 1351:
                return ResourceUtil.getString(StringResIds.serverret_smscode_wrong);
            case 1353:
                return ResourceUtil
                        .getString(StringResIds.serverret_smscode_wrong_toomuch_times);
            default:
                return serverMsg;
        }
    }

    /**
     * Stops at the first listed character; an empty string returns false.
     */
    private static boolean containsSpecialChar(String name) {
        char[] chars = name.toCharArray();
        boolean hasSpecialChar = false;
        for (char chr : chars) {
            if ((chr == '=') || (chr == '%') || (chr == '<') || (chr == '>') || (chr == '\'')
                || (chr == '"') || (chr == '&') || (chr == '^')) {
                hasSpecialChar = true;
                break;
            }
        }
        return hasSpecialChar;
    }

    /**
     * Relaunches the same activity class for registration, carrying over every extra from the
     * original intent and adding the register function code and the typed name.
     */
    public static void startRegister(FindPasswordInputDlg dlg, String name) {
        Intent registerIntent = new Intent(dlg.activity,
                                    dlg.activity.getClass());
        registerIntent.putExtras(dlg.intent
                                  .getExtras());
        registerIntent.putExtra("function_code", ModuleLayer.FUNC_REGISTER);
        registerIntent.putExtra("register_name", name);
        // Request code 102 is what the activity's result handler receives when registration
        // returns.
        dlg.activity
                .startActivityForResult(registerIntent, 102);
        // The dialog is dismissed right after the launch, which also hides the progress overlay
        // and clears any error bubble.
        dlg.dismiss();
    }

    public static EditText getAccountInput(FindPasswordInputDlg dlg) {
        return dlg.accountInput;
    }

    public static void refreshFirstChoiceTip(FindPasswordInputDlg dlg, boolean register) {
        // Passes forceUpdate false, so this only redraws the tip when the mode actually changes.
        dlg.updateFirstChoiceTip(register, false);
    }

    /**
     * Returns the stored value, so a caller can set and use it in one expression; setSubmitting
     * below works the same way.
     */
    public static String setUsername(FindPasswordInputDlg dlg, String username) {
        dlg.username = username;
        return username;
    }

    public static boolean setSubmitting(FindPasswordInputDlg dlg, boolean submitting) {
        dlg.submitting = submitting;
        return submitting;
    }

    public static Activity getActivity(FindPasswordInputDlg dlg) {
        return dlg.activity;
    }

    public static void clearErrorTip(FindPasswordInputDlg dlg) {
        dlg.removeErrorTip();
    }

    public static void showErrorMessage(FindPasswordInputDlg dlg, String message) {
        dlg.showErrorTip(message);
    }

    public static Button getNextButton(FindPasswordInputDlg dlg) {
        return dlg.nextButton;
    }

    public static ImageView getBackButton(FindPasswordInputDlg dlg) {
        return dlg.backButton;
    }

    public static Callback getCallback(FindPasswordInputDlg dlg) {
        return dlg.callback;
    }

    public static TextView getLinkTipView(FindPasswordInputDlg dlg) {
        return dlg.linkTipView;
    }

    public static TextView getTipView(FindPasswordInputDlg dlg) {
        return dlg.tipView;
    }

    /**
     * Returns the activity passed to the constructor, since that is the context given to super.
     */
    public static Context getHostContext(FindPasswordInputDlg dlg) {
        return dlg.getContext();
    }

    public static ManualLoginProgress getLoginProgress(FindPasswordInputDlg dlg) {
        return dlg.loginProgress;
    }

    public static String getUsername(FindPasswordInputDlg dlg) {
        return dlg.username;
    }

    public static boolean isSubmitting(FindPasswordInputDlg dlg) {
        return dlg.submitting;
    }
}
