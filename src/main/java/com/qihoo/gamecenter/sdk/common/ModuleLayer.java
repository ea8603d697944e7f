/*
 * Turns the int function code that ContainerActivity receives into the object that runs the
 * screen. getExecutor returns a new Pay for code 1, a new ViewExecutor for the view codes and null
 * for any other code. ViewExecutor.run builds that screen's view and makes it the activity's whole
 * content. The activity then passes its results, back key and lifecycle to the same object, which
 * chooses what to do by the stored code. run must therefore be called first, since every event
 * method reads the activity, code and view that run stores.
 */
package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.promptdlg.PromptDlgView;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.obfuscate.JsonResponse;
import com.qihoo.obfuscate.RunnableCallback;
import com.garvotor.outsdk.bbs.view.BBSView;
import com.garvotor.outsdk.bbs.view.PostTopicView;
import com.garvotor.outsdk.quit.view.QuitView;
import com.garvotor.outsdk.settings.ConfirmView;
import com.garvotor.outsdk.accountsetting.view.AccountSettingMainContentView;
import com.qihoo.obfuscate.QuitViewBackListener;
import com.garvotor.outsdk.component.CustomTabView;
import com.garvotor.outsdk.cservice.MessageFlow;
import com.garvotor.outsdk.cservice.MyQuestionsLayout;
import com.garvotor.outsdk.cservice.ViewAttachmentLayout;
import com.garvotor.outsdk.pay.web.WebPayView;
import com.qihoo.obfuscate.QuestionItem;

import java.util.Collections;

/**
 * Picks what ContainerActivity runs for its int extra function_code. Pay runs through its own
 * executor; every other screen is a view that ViewExecutor builds and whose events it routes.
 */
public class ModuleLayer {

    /**
     * The values match the function_code extra; a code missing from getExecutor's switch, such as
     * 7, gets no executor.
     */
    public static final int FUNC_PAY = 1;
    public static final int FUNC_QUIT = 2;
    public static final int FUNC_PROMPT = 3;
    public static final int FUNC_FIND_PASSWORD = 4;
    public static final int FUNC_REGISTER = 6;
    public static final int FUNC_FORUM = 8;
    public static final int FUNC_POST_TOPIC = 23;
    public static final int FUNC_CUSTOMER_SERVICE = 24;
    public static final int FUNC_CONFIRM = 25;
    public static final int FUNC_BIND_PHONE = 21;
    public static final int FUNC_ACCOUNT_SETTINGS = 27;
    /** The web pay page (MOBILE_PAYPALM), started by the pay center for request 1048577. */
    public static final int FUNC_WEB_PAY = 5;

    /**
     * ViewExecutor casts host to Activity, so a host passed to it must also be an Activity.
     */
    public interface ExecutorByUI {
        void run(ActivityControlInterface host, int functionCode, Intent intent);
    }

    /**
     * Each call builds a new instance, so one screen's stored view and overlays never reach
     * another.
     */
    public static ExecutorByUI getExecutor(int functionCode) {
        switch (functionCode) {
            case FUNC_PAY:
                return new com.garvotor.outsdk.modules.Pay();
            case FUNC_QUIT:
            case FUNC_CONFIRM:
            case FUNC_PROMPT:
            case FUNC_FIND_PASSWORD:
            case FUNC_REGISTER:
            case FUNC_FORUM:
            case FUNC_POST_TOPIC:
            case FUNC_CUSTOMER_SERVICE:
            case FUNC_BIND_PHONE:
            case FUNC_ACCOUNT_SETTINGS:
            case FUNC_WEB_PAY:
                return new ViewExecutor();
            default:
                return null;
        }
    }

    /** Builds a screen's view as the activity's content and receives the activity's events. */
    static class ViewExecutor implements ExecutorByUI, ActivityControlInterface {
        /**
         * Set only in run; each event method below reads these, so events that arrive before run
         * would find them null.
         */
        private Activity activity;
        private int functionCode;
        private View view;
        /**
         * Built only for customer service; onActivityResult uses it only under that code.
         */
        private MessageFlow messageFlow;
        /**
         * The attachment overlay now shown over the customer service frame, null when there is
         * none; back removes it before anything else.
         */
        private View attachment;

        @Override
        public void run(ActivityControlInterface host, int functionCode, Intent intent) {
            // The find password callback casts the same activity to ActivityInitInterface, so the
            // host has to implement both.
            this.activity = (Activity) host;
            this.functionCode = functionCode;
            switch (functionCode) {
                case FUNC_QUIT:
                    view = new QuitView(activity, intent);
                    break;
                case FUNC_CONFIRM:
                    view = new ConfirmView(activity, intent);
                    break;
                case FUNC_PROMPT:
                    view = new PromptDlgView(activity, intent);
                    break;
                case FUNC_FIND_PASSWORD:
                    view = findPassword(intent);
                    break;
                case FUNC_REGISTER:
                    view = new RegisterMainLayout(activity, intent);
                    break;
                case FUNC_FORUM:
                    view = new BBSView(activity, intent);
                    break;
                case FUNC_POST_TOPIC:
                    view = new PostTopicView(activity, intent);
                    break;
                case FUNC_CUSTOMER_SERVICE:
                    view = customerService(intent);
                    break;
                case FUNC_BIND_PHONE:
                    // From the floating menu: account settings on the phone page.
                    if (intent.getStringExtra("checked_menu") == null) {
                        // Only fills the page when the caller gave none, so an explicit
                        // checked_menu is kept.
                        intent.putExtra("checked_menu", "phone");
                    }
                    view = new AccountSettingMainContentView(activity, intent);
                    break;
                case FUNC_ACCOUNT_SETTINGS:
                    view = new AccountSettingMainContentView(activity, intent);
                    break;
                case FUNC_WEB_PAY:
                    view = new WebPayView(activity, intent);
                    break;
                default:
                    // Through getExecutor this case cannot be reached; a direct run with another
                    // code closes the activity, and returning here keeps a null view out of
                    // setContentView.
                    activity.finish();
                    return;
            }
            // onKeyDown and the other event methods cast view to the class chosen for the stored
            // code, so the two have to stay matched.
            activity.setContentView(view);
        }

        /**
         * The account step over the hidden other-ways notice, under the progress overlay. Their
         * callback hands a found user name (extra find_pwd_account prefills the account) to the
         * game as {"error_code":0,"error_msg":"","content":{"username":..}}, then closes.
         */
        private View findPassword(Intent intent) {
            // May be null; the same value goes to both dialogs and to show.
            String account = intent.getStringExtra("find_pwd_account");
            // A one-slot array, because the Runnable is built before the dialog it reads and an
            // anonymous class can only capture final locals.
            final FindPasswordInputDlg[] input = new FindPasswordInputDlg[1];
            RunnableCallback done = new RunnableCallback(new Runnable() {
                @Override
                public void run() {
                    // Read when the callback fires, by which time input[0] has been set.
                    String name = FindPasswordInputDlg.getUsername(input[0]);
                    // With an empty name the game gets no result here, but the activity still
                    // closes.
                    if (!TextUtils.isEmpty(name)) {
                        ((ActivityInitInterface) activity).execCallback(JsonResponse.build(0, "",
                                JsonResponse.toJson(Collections.singletonMap("username", name))));
                    }
                    activity.finish();
                }
            });
            // Both the input step and the notice share the done callback, so either one ends the
            // screen the same way.
            input[0] = new FindPasswordInputDlg(activity, account, intent, done);
            FindPasswordDialog notice = new FindPasswordDialog(activity, account, intent, done);
            notice.hide();
            // The order of addView sets the drawing order: later children lie on top, so the
            // progress overlay covers the notice and the notice covers the input.
            ManualLoginProgress progress = new ManualLoginProgress(activity, "");
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(input[0]);
            frame.addView(notice);
            frame.addView(progress);
            // Dismissed only after it is attached; the input step shows it again through
            // setManualLoginProgress.
            progress.dismiss();
            input[0].setManualLoginProgress(progress);
            input[0].show(Collections.singletonMap("find_pwd_account", account));
            return frame;
        }

        /**
         * Customer service: the ask tab (MessageFlow) and the my-questions tab, the second first
         * when custom_service_default_tab is 2. A question tapped in the list opens in the ask
         * tab; a tapped attachment shows over both until back.
         */
        private View customerService(Intent intent) {
            // This frame is returned as the view, so onKeyDown can remove the attachment overlay
            // from it through the ViewGroup cast.
            final FrameLayout frame = new FrameLayout(activity);
            final CustomTabView tabs = new CustomTabView(activity);
            messageFlow = new MessageFlow(activity, intent);
            MyQuestionsLayout questions = new MyQuestionsLayout(activity, intent);
            // Tied to the main looper, so messages from either tab change views on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Message 4097 switches to the ask tab (index 0) and loads the question
                    // carried in obj.
                    if (msg.what == 4097) {
                        tabs.selectTab(0, false);
                        messageFlow.setQuestion((QuestionItem) msg.obj);
                    } else if (msg.what == 4099) {
                        // Each 4099 message adds a new layout on top; attachment keeps only the
                        // latest, which is the one back removes.
                        ViewAttachmentLayout layout = new ViewAttachmentLayout(activity);
                        frame.addView(layout);
                        layout.setImage(((QuestionItem) msg.obj).attachmentUrl);
                        attachment = layout;
                    }
                }
            };
            messageFlow.setHandler(handler);
            questions.setHandler(handler);
            tabs.addTab("我要提问", messageFlow);
            tabs.addTab("我的问题", questions);
            frame.addView(tabs);
            // An extra of 2 selects tab 1, my questions; a missing extra or any other value
            // selects tab 0, ask.
            tabs.selectTab(intent.getIntExtra("custom_service_default_tab", 0) == 2 ? 1 : 0, false);
            return frame;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a successful result with a data Uri passes the file path on to the ask tab.
            if (functionCode == FUNC_CUSTOMER_SERVICE && requestCode == 8193
                    && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                messageFlow.setAttachmentPath(data.getData().getPath());
            }
            // Any result code for request 102 closes the find password screen.
            if (functionCode == FUNC_FIND_PASSWORD && requestCode == 102) {
                activity.finish();
            }
            // The post topic view gets the result code and data even when the pick was cancelled.
            if (functionCode == FUNC_POST_TOPIC && requestCode == 1000) {
                ((PostTopicView) view).onImagePicked(resultCode, data);
            }
        }

        /**
         * Returns true when this screen took the back key; other keys and screens without a branch
         * here, such as prompt, confirm and find password, get false.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && functionCode == FUNC_CUSTOMER_SERVICE) {
                // An open attachment is closed first; a second back then closes the activity.
                if (attachment != null) {
                    ((ViewGroup) view).removeView(attachment);
                    attachment = null;
                } else {
                    activity.finish();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && (functionCode == FUNC_ACCOUNT_SETTINGS
                    || functionCode == FUNC_BIND_PHONE)) {
                // A false from handleBack means the view had nothing left to go back through, so
                // the activity closes.
                if (!((AccountSettingMainContentView) view).handleBack()) {
                    activity.finish();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && functionCode == FUNC_QUIT) {
                // Back takes the X's path: 0 to the game, then close.
                new QuitViewBackListener((QuitView) view).onClick(view);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && functionCode == FUNC_WEB_PAY) {
                // the page's own history first; leaving ends with no result (not paid)
                if (!((WebPayView) view).mWebViewer.goBack()) {
                    activity.finish();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && functionCode == FUNC_FORUM) {
                // The forum's own history is walked back first; the activity closes only when
                // goBack returns false.
                if (!((BBSView) view).goBack()) {
                    activity.finish();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && functionCode == FUNC_REGISTER) {
                if (!((RegisterMainLayout) view).handleBack()) {
                    activity.finish();
                }
                return true;
            }
            // Here the activity closes when handleBack returns true, the opposite sense to the
            // register and account branches.
            if (keyCode == KeyEvent.KEYCODE_BACK && functionCode == FUNC_POST_TOPIC) {
                if (((PostTopicView) view).handleBack()) {
                    activity.finish();
                }
                return true;
            }
            // Every other key, and back on the remaining screens, is left unhandled.
            return false;
        }

        /**
         * Forum is the only screen that receives resume, pause and destroy.
         */
        @Override
        public void onResume() {
            if (functionCode == FUNC_FORUM) {
                ((BBSView) view).resume();
            }
        }

        @Override
        public void onPause() {
            if (functionCode == FUNC_FORUM) {
                ((BBSView) view).pause();
            }
        }

        @Override
        public void onDestroy() {
            if (functionCode == FUNC_FORUM) {
                ((BBSView) view).destroy();
            }
        }
    }
}
