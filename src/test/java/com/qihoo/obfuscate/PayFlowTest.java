package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.pay.view.PayCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The SMS pay dialog, the credit card page, leaving them, the user config prefetch, credit query and unbind. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private static final String USER = "10001";
    private static final String TOKEN = "token-1";
    @Rule
    public final StandIn standIn = new StandIn();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resetting before install keeps state left by an earlier test from leaking into this one.
        Game.reset();
        Game.install();
        // the game's device: a China Mobile SIM, not in airplane mode
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
    }

    private void prefetch() {
        PayGuideConfig.prefetch(app, USER);
        // Fails the test if the prefetch has not finished within 10000 ms.
        assertTrue(Game.waitFor(PayGuideConfig::isPrefetchDone, 10000));
    }

    private Game startPay(String amount) {
        // After the leading 1, the arguments are alternating extra names and values; only amount
        // varies between callers.
        Game g = new Game(1, "access_token", TOKEN, "qihoo_user_id", USER, "amount", amount,
                "app_name", "测试游戏", "product_name", "金币", "sms_compay_name", "测试公司",
                "cp_id", "123456", "cp_serviceid", "123456789012", "consumer_code", "000000000001");
        g.start();
        return g;
    }

    private static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the view of the latest dialog that shows exactly this text. */
    private static void click(String text) {
        View view = exact(dialogRoot(), text);
        // On a miss, the message lists every text in the dialog, which shows what was on screen.
        assertNotNull("no \"" + text + "\" in: " + Game.texts(dialogRoot()), view);
        view.performClick();
        // Idling runs the work the click posted, so callers can check the dialog or results right
        // after.
        Game.idle();
    }

    /**
     * Searches depth first and returns the first shown TextView whose whole text equals text, or
     * null. Buttons match too, since they are TextViews. A view inside a hidden parent is not
     * shown, so it never matches.
     */
    private static View exact(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = exact(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int resultCode(Game g) throws Exception {
        // Reads only the first result, so callers first wait until g.results is not empty.
        return new JSONObject(g.results.get(0)).getInt("error_code");
    }

    /** An earlier payment with a new credit card, which the server binds once the order is paid. */
    private void payWithNewCard() throws Exception {
        // The callback writes into a one-element array because the anonymous class can only
        // capture effectively final locals.
        final Object[] reply = new Object[1];
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onComplete(int errorCode, String errorMsg, Object result) {
                reply[0] = result;
            }
        };
        new SmsCodeTask(app, callback).execute(TOKEN, null, "100", "4111111111111111", "13800000000");
        assertTrue(Game.waitFor(() -> reply[0] != null, 10000));
        // Clearing the reply makes the next wait see the order's reply rather than the code
        // task's.
        reply[0] = null;
        Intent intent = new Intent().putExtra("qihoo_user_id", USER).putExtra("access_token", TOKEN);
        String info = RiskControlUtils.getQuickInfo(app, null, "4111111111111111", "1230", "123", "13800000000",
                standIn.get("/__stub/payflow/code"), true);
        new PayOrderTask(app, callback, intent, "CREDIT_QUICKPAY").execute("100", info, "1");
        assertTrue(Game.waitFor(() -> reply[0] != null, 10000));
        assertEquals(0, ((MobilePayResult) reply[0]).errorCode);
        standIn.get("/__stub/payflow/paid");
    }

    @Test
    public void smsDialogPaysWithOrderSmsAndStatusPoll() throws Exception {
        prefetch();
        Game g = startPay("100");
        click("立即支付");
        assertTrue(Game.waitFor(() -> {
            try {
                return !standIn.get("/__stub/payflow/order").isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // The order id read here is the one the SMS text must end with.
        String order = standIn.get("/__stub/payflow/paid");
        // Allows 30000 ms, since the result only comes after the status poll sees the paid order.
        assertTrue(Game.waitFor(() -> !g.results.isEmpty(), 30000));
        assertEquals(0, resultCode(g));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("106588992", sms.getDestinationAddress());
        // The text joins the cp_id, cp_serviceid and consumer_code extras from startPay, in that
        // order, between fixed parts, and ends with the order id.
        assertEquals("12" + "123456" + "123456789012" + "000000000001" + "1000" + "000000000000" + "000000" + order,
                sms.getText());
        assertTrue(g.activity().isFinishing());
    }

    @Test
    public void creditPagePaysWithBoundCardAndSmsCode() throws Exception {
        payWithNewCard();
        prefetch();
        // This is the code texted during payWithNewCard; the wait below passes only once the page
        // has a new code sent.
        String earlier = standIn.get("/__stub/payflow/code");
        Game g = startPay("100");
        // no device id: the page has a code texted at once
        assertTrue(Game.waitFor(() -> {
            try {
                return !standIn.get("/__stub/payflow/code").equals(earlier);
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // The first EditText in the dialog is where the texted code goes.
        Game.first(dialogRoot(), EditText.class).setText(standIn.get("/__stub/payflow/code"));
        click("立即支付");
        assertTrue(Game.waitFor(() -> {
            try {
                // Passes once the latest order differs from that fixed id, meaning this page
                // placed a new order.
                return !standIn.get("/__stub/payflow/order").equals("1000000000000001");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        standIn.get("/__stub/payflow/paid");
        assertTrue(Game.waitFor(() -> !g.results.isEmpty(), 30000));
        assertEquals(0, resultCode(g));
    }

    @Test
    public void gameThatLeavesQuickPayOutGetsThePayCenter() throws Exception {
        payWithNewCard();
        prefetch();
        // pay_type_definition leaves CREDIT_QUICKPAY out, so the SDK shows PayCenter even though a
        // card is bound.
        Game g = new Game(1, "access_token", TOKEN, "qihoo_user_id", USER, "amount", "100",
                "pay_type_definition", new String[] {"zfb", "MOBILE_CARD"});
        g.start();
        // The content view's first child is the SDK's container, and that container's first child
        // is the page on show.
        ViewGroup container = (ViewGroup) ((ViewGroup) g.activity().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof PayCenter);
    }

    @Test
    public void leavingTheSmsDialogHandsMinusOneOnce() throws Exception {
        prefetch();
        Game g = startPay("100");
        // Back is sent as a key-up event, which opens the confirm dialog found below.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Game.idle();
        assertNotNull(Game.find(dialogRoot(), "支付尚未完成"));
        click("退出");
        // Tearing the activity down after the exit must not add a second result, so the size stays
        // 1.
        g.controller.pause().stop().destroy();
        assertEquals(1, g.results.size());
        assertEquals(-1, resultCode(g));
    }

    @Test
    public void otherPaymentMethodOpensThePayCenter() {
        prefetch();
        Game g = startPay("100");
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Game.idle();
        click("其他支付方式");
        ViewGroup container = (ViewGroup) ((ViewGroup) g.activity().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof PayCenter);
        // Switching to another pay method gives the game no result yet.
        assertTrue(g.results.isEmpty());
    }

    @Test
    public void loginPrefetchFetchesUserConfigAndBoundCards() throws Exception {
        payWithNewCard();
        LoginPrefetchListener listener = new LoginPrefetchListener();
        listener.context = app;
        // The login JSON carries errno 0 and the user's qid, which the listener uses to start
        // ContainerActivity; setup shows that activity finishing itself.
        listener.onLoginResult("{\"errno\":0,\"user\":{\"qid\":\"" + USER + "\",\"username\":\"u\"}}", "u");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        assertTrue(container.isFinishing());
        assertTrue(Game.waitFor(PayGuideConfig::isPrefetchDone, 10000));
        assertTrue(PayGuideConfig.isSmsPayEnabled());
        // The single card is the one bound by payWithNewCard.
        assertEquals(1, BoundCardCache.getBoundCards().size());
        assertTrue(((BankCard) BoundCardCache.getBoundCards().get(0)).isValid());
    }

    @Test
    public void smsPayChecksParamsAirplaneModeAndSim() {
        // Setting the flag directly lets canSendSms be checked without a prefetch.
        PayGuideConfig.smsPayEnabled = true;
        Intent intent = new Intent().putExtra("amount", "100").putExtra("cp_id", "123456")
                .putExtra("cp_serviceid", "123456789012").putExtra("consumer_code", "000000000001");
        assertTrue(SmsPayChecker.canSendSms(app, intent, new SmsPayParams(intent.getExtras()), true));

        // Replacing consumer_code with "1" makes the check fail with the set-params toast.
        Intent missing = new Intent(intent).putExtra("consumer_code", "1");
        assertFalse(SmsPayChecker.canSendSms(app, missing, new SmsPayParams(missing.getExtras()), true));
        assertEquals(StringResolver.getString(StringIds.sms_pay_sms_please_set_params), ShadowToast.getTextOfLatestToast());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertFalse(SmsPayChecker.canSendSms(app, intent, new SmsPayParams(intent.getExtras()), true));
        assertEquals(StringResolver.getString(StringIds.sms_pay_sms_not_work_on_air_mode), ShadowToast.getTextOfLatestToast());
        // Airplane mode is turned off again so the next check fails only on the SIM.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);

        // A SIM operator other than the one set in setUp fails with the CMCC-only toast.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        assertFalse(SmsPayChecker.canSendSms(app, intent, new SmsPayParams(intent.getExtras()), true));
        assertEquals(StringResolver.getString(StringIds.sms_pay_sms_only_support_cmcc), ShadowToast.getTextOfLatestToast());
    }
}
