/*
 * Builds a full-screen panel that explains two ways to recover a password. It shows a tip with a
 * web link rendered from HTML, then a second tip followed by a support email address, with a back
 * icon and an acknowledge button. The constructor stacks the title, both tips, the link text, the
 * email text and the button in one chain of RelativeLayout BELOW rules, so each view's id must be
 * set before the next view refers to it. Both clickable controls share one DialogClickListener
 * built with this panel. Helpers reach private state through the static accessors, which take the
 * panel as an argument, and show() and hide() only toggle visibility.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ClickableLinkMovement;
import com.qihoo.obfuscate.DialogClickListener;
import com.qihoo.obfuscate.ResourceUtil;
import com.qihoo.obfuscate.StringResIds;
import com.qihoo.obfuscate.ViewId;
import com.qihoo.obfuscate.Callback;
import com.qihoo.obfuscate.ViewFactory;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.ProgressDialogHelper;
import com.qihoo.obfuscate.AppUtils;

public class FindPasswordDialog extends RelativeLayout {
    private Button knowButton;
    /**
     * One listener instance serves both the back icon and the acknowledge button; it is given this
     * panel so it can read fields through the static accessors below.
     */
    private View.OnClickListener clickListener = new DialogClickListener(this);
    private ImageView closeButton;
    private TextView emailView;
    private TextView urlView;
    private TextView errorTipView;
    private Activity activity;
    private String account;
    private Intent intent;
    private Callback callback;

    /**
     * Drawable helper for this activity; used here only to set compound drawables on the two tip
     * texts by resource code.
     */
    private DrawableHelper themeManager;

    public FindPasswordDialog(Activity activity, String account, Intent intent, Callback callback) {
        super(activity);
        this.activity = activity;
        this.account = account;
        this.intent = intent;
        this.callback = callback;

        themeManager = DrawableHelper.getInstance(this.activity);
        // Every ViewFactory call in this constructor is preceded by prepare(), and this one runs
        // before any child is added to the panel.
        ViewFactory.prepare();
        ViewFactory.setupRootView(this.activity, this);

        //标题栏
        ViewFactory.prepare();
        // The back icon is not part of the BELOW chain; it is placed by whatever layout params the
        // factory gave it.
        this.closeButton = ViewFactory.createBackButton(activity, this.clickListener);
        this.addView(this.closeButton);

        ViewFactory.prepare();
        //标题
        TextView title = ViewFactory.createTitle(activity, ViewId.FIND_PWD_TITLE_ID.ordinal(),
                                                 74, 67108887);
        // The title's id, set by the factory from FIND_PWD_TITLE_ID, is the anchor that the first
        // tip's BELOW rule points to.
        this.addView(title);

        // 说明文字1
        TextView tipView = new TextView(activity);
        LayoutParams tipLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipLayoutParams.bottomMargin = ProgressDialogHelper.dpToPx(activity, 14f);
        tipLayoutParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_TITLE_ID.ordinal());
        tipView.setLayoutParams(tipLayoutParams);
        // The link text's BELOW rule targets this id. A RelativeLayout ignores a rule whose anchor
        // id matches no sibling, so without this id the link would move to the top of the panel.
        tipView.setId(ViewId.FIND_PWD_TIP_VIEW_ID.ordinal());
        tipView.setTextColor(Color.BLACK);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        themeManager.setCompoundDrawables(tipView, 67108879, 0, 0);
        tipView.setText(ResourceUtil.getString(StringResIds.find_pwd_tip_1));
        tipView.setCompoundDrawablePadding(ProgressDialogHelper.dpToPx(activity, 6f));
        this.addView(tipView);

        // 链接文字
        LayoutParams urlLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        urlLayoutParams.addRule(BELOW, ViewId.FIND_PWD_TIP_VIEW_ID.ordinal());
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this call turns horizontal
        // centring on.
        urlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
        urlLayoutParams.leftMargin = ProgressDialogHelper.dpToPx(activity, 16f);
        urlLayoutParams.bottomMargin = ProgressDialogHelper.dpToPx(activity, 20f);
        urlView = new TextView(activity);
        urlView.setLayoutParams(urlLayoutParams);
        urlView.setId(ViewId.FIND_PWD_HTTP_ID.ordinal());
        urlView.setTextColor(0xff666666);
        urlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        urlView.setLinkTextColor(0xff168fff);
        // Default link clicking is switched off and taps on link spans go through
        // ClickableLinkMovement instead.
        urlView.setLinksClickable(false);
        urlView.setMovementMethod(new ClickableLinkMovement());
        // Html.fromHtml turns the markup in the resource string into spans, so any anchor in it is
        // drawn in the link colour set above.
        urlView.setText(Html.fromHtml(ResourceUtil
                .getString(StringResIds.find_pwd_url)));
        this.addView(urlView);

        //说明性文字2
        RelativeLayout.LayoutParams msgLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        msgLayout.bottomMargin = ProgressDialogHelper.dpToPx(activity, 14f);
        msgLayout.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_HTTP_ID.ordinal());
        TextView tip2View = new TextView(activity);
        tip2View.setId(ViewId.FIND_PWD_TIP2_ID.ordinal());
        tip2View.setLayoutParams(msgLayout);
        tip2View.setTextColor(0xff000000);

        tip2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tip2View.setText(ResourceUtil
                .getString(StringResIds.find_pwd_tip_2));
        // Uses the same drawable code as the first tip, so both tips get the same compound
        // drawable.
        themeManager.setCompoundDrawables(tip2View, 67108879, 0, 0);
        tip2View.setCompoundDrawablePadding(ProgressDialogHelper.dpToPx(activity, 6f));
        this.addView(tip2View);

        //详细说明文字2
        LayoutParams emailLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        emailLayoutParams.addRule(BELOW, ViewId.FIND_PWD_TIP2_ID.ordinal());
        // As with the link text, -1 here means TRUE and enables horizontal centring.
        emailLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
        emailLayoutParams.bottomMargin = ProgressDialogHelper.dpToPx(activity, 20f);
        emailLayoutParams.leftMargin = ProgressDialogHelper.dpToPx(activity, 16f);
        emailView = new TextView(activity);
        emailView.setLayoutParams(emailLayoutParams);
        emailView.setId(ViewId.E_MAIL_TO_TIP_ID.ordinal());
        emailView.setTextColor(0xff666666);
        emailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // On devices whose model string contains both "MI" and "2A", the block below is skipped
        // and the email text stays plain, with no link spans or link movement.
        boolean isOs2a = android.os.Build.MODEL.contains("MI")
                && android.os.Build.MODEL.contains("2A");
        if (!isOs2a) {
            emailView.setLinkTextColor(0xff168fff);
            // The auto-link mask is applied when text is set, so it has to be in place before the
            // setText call below, or no links would be created.
            emailView.setAutoLinkMask(Linkify.ALL);
            emailView.setLinksClickable(false);
            emailView.setMovementMethod(new ClickableLinkMovement());
        }

        emailView.setText(ResourceUtil
                .getString(StringResIds.find_pwd_email));
        this.addView(emailView);

        //我知道了
        ViewFactory.prepare();
        knowButton = ViewFactory.createButton(activity, this.clickListener, ViewId.I_KNOW_VIEW_ID.ordinal(),
                                              StringResIds.pay_iknow_btn);
        // The cast assumes createButton gave the button RelativeLayout.LayoutParams. If the params
        // are of another type or null, this line throws.
        RelativeLayout.LayoutParams knowLayoutParams = (RelativeLayout.LayoutParams) knowButton.getLayoutParams();
        knowLayoutParams.addRule(RelativeLayout.BELOW, ViewId.E_MAIL_TO_TIP_ID.ordinal());
        knowLayoutParams.bottomMargin = ProgressDialogHelper.dpToPx(activity, 14f);

        knowButton.setLayoutParams(knowLayoutParams);
        this.addView(knowButton);
    }

    /**
     * Like the other static getters here, this returns a private field of the given panel and adds
     * no behaviour of its own.
     */
    public static Button getKnowButton(FindPasswordDialog dialog) {
        return dialog.knowButton;
    }

    public static Callback getCallback(FindPasswordDialog dialog) {
        return dialog.callback;
    }

    public static TextView getEmailView(FindPasswordDialog dialog) {
        return dialog.emailView;
    }

    // 打开邮件应用给客服发邮件
    public static void sendServiceMail(FindPasswordDialog dialog) {
        try {
            // Builds a mailto: URI from the support address string, so the chosen mail app opens
            // with that recipient filled in.
            Uri uri = Uri.parse("mailto:" + ResourceUtil.getString(StringResIds.kefu_email));
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.setType("plain/text");
            mailIntent.setData(uri);
            // The chooser lets the user pick a mail app instead of sending through a default one.
            dialog.activity.startActivity(Intent.createChooser(mailIntent,
                    ResourceUtil.getString(StringResIds.mail_choice_title)));
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal that the mail app did not open,
            // and the panel stays as it is.
            e.printStackTrace();
        }
    }

    public static TextView getErrorTipView(FindPasswordDialog dialog) {
        return dialog.errorTipView;
    }

    public static Activity getActivity(FindPasswordDialog dialog) {
        return dialog.activity;
    }

    public static Intent getIntent(FindPasswordDialog dialog) {
        return dialog.intent;
    }

    public static ImageView getCloseButton(FindPasswordDialog dialog) {
        return dialog.closeButton;
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // The keyboard is hidden after the panel becomes visible, so a keyboard left open by a
        // previous input screen does not cover it.
        AppUtils.hideKeyboard(activity);
    }

    public final void hide() {
        // GONE also frees the panel's layout space, unlike INVISIBLE.
        setVisibility(View.GONE);
    }
}
