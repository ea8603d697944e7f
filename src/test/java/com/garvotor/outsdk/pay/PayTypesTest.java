/*
 * Pays through each pay type of the pay center (Game with function code 1), for one fixed order of
 * 3000 with order id and notify URL. Each test chooses a type, fills its inputs, presses the pay
 * button and then drives the dialogs, the plugin or web page, and the standIn server's payflow
 * URLs. Those URLs hand over SMS codes and order numbers, and mark an order paid. leaveWith then
 * presses back and checks that exactly one result reached the game, carrying the expected
 * error_code. The session user 2001 is set before each test and cleared, with its token,
 * afterwards.
 */
package com.garvotor.outsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.android.app.IAlixPay;
import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.pay.component.PayCardInfoInputor;
import com.garvotor.outsdk.pay.component.PayCreditCardInputor;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.pay.view.APayContainer;
import com.garvotor.outsdk.pay.view.PayCenter;
import com.garvotor.outsdk.pay.view.PayTypeView;
import com.garvotor.outsdk.pay.view.SubmitedOrderView;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each pay type of the pay center, paid from ContainerActivity (function_code 1) through the pay button. */
@RunWith(RobolectricTestRunner.class)
public class PayTypesTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void start() {
        Game.reset();
        // The id is assigned directly to the field; the coin test adds cookies separately through
        // saveCookies.
        UserSession.userId = "2001";
    }

    @After
    public void stop() {
        UserSession.setUserId(null);
        UserSession.accessToken = null;
    }

    private static Game pay(String code) {
        // The order is fixed: 3000 in hundredths of a yuan (30 yuan) for product 金币 with order id
        // G-1.
        Game g = new Game(1, "access_token", "tok-2001", "qihoo_user_id", "2001", "amount", "3000",
                "product_name", "金币", "app_order_id", "G-1", "notify_uri", "https://game.example/notify");
        g.start();
        choose(g, code);
        return g;
    }

    /** Picks the pay type in the left column. */
    private static void choose(Game g, String code) {
        ViewGroup rows = (ViewGroup) Game.first(g.root(), PayTypeView.class).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Types are matched by the code on each row's PayType tag; a missing code fails with
            // an AssertionError.
            if (code.equals(((PayType) rows.getChildAt(i).getTag()).code)) {
                rows.getChildAt(i).performClick();
                Game.idle();
                return;
            }
        }
        throw new AssertionError("no pay type " + code);
    }

    private static APayContainer container(Game g) {
        return PayCenter.getPayContainer(Game.first(g.root(), PayCenter.class));
    }

    private static void payButton(Game g) {
        container(g).payButton.performClick();
        Game.idle();
    }

    private static boolean payButtonEnabled(Game g) {
        return container(g).payButton.isEnabled();
    }

    private static boolean shows(Game g, String text) {
        // Polls the whole screen's texts for up to 10000 ms and returns false on timeout.
        return Game.waitFor(() -> Game.texts(g.root()).contains(text), 10000);
    }

    /** The showing dialog with this text, waiting for it. */
    private static View dialog(String text) {
        View[] found = new View[1];
        Game.waitFor(() -> {
            // The loop does not stop at a match, so when several showing dialogs contain the text,
            // the last one in the shown list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Game.texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        }, 10000);
        // A wait that times out leaves found[0] null, and this assertion reports which text was
        // missing.
        assertNotNull("no dialog shows " + text, found[0]);
        return found[0];
    }

    private static void click(View root, String text) {
        Game.find(root, text).performClick();
        Game.idle();
    }

    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Game.idle();
    }

    private static void leaveWith(Game g, String code) {
        back(g.activity());
        // Back must finish the activity and deliver exactly one result whose JSON carries this
        // error_code.
        assertTrue(g.activity().isFinishing());
        assertEquals(1, g.results.size());
        assertTrue(g.results.get(0), g.results.get(0).contains("\"error_code\":" + code));
    }

    private static List<EditText> edits(View root) {
        List<EditText> list = new ArrayList<>();
        // Only shown EditTexts are collected, depth first in child order, so callers index fields
        // by their position on screen.
        if (root instanceof EditText && root.isShown()) {
            list.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                list.addAll(edits(((ViewGroup) root).getChildAt(i)));
            }
        }
        return list;
    }

    @Test
    public void creditQuickPayAsksForTheSmsCodeFirstAndIsPaidWhenMarked() {
        Game g = pay("CREDIT_QUICKPAY");
        PayCreditCardInputor card = APayContainer.getCreditCardInputor(container(g));
        card.getEditText(PayCreditCardInputor.FIELD_CARD_NUMBER).setText("4111111111111111");
        card.getEditText(PayCreditCardInputor.FIELD_PHONE).setText("13800138000");
        // The four card fields are filled through their field constants before pressing pay.
        card.getEditText(PayCreditCardInputor.FIELD_EXPIRY).setText("1299");
        card.getEditText(PayCreditCardInputor.FIELD_CVV).setText("123");
        payButton(g);
        View box = dialog("输入校验码");
        // The countdown text "秒" shows that the SMS code was sent; "尾号8000" is the last four
        // digits of 13800138000.
        assertTrue(Game.waitFor(() -> Game.texts(box).contains("秒"), 10000));
        assertTrue(Game.texts(box).contains("尾号8000"));
        // The stub's code URL returns the code it issued, which is typed into the verify box.
        APayContainer.getSmsVerifyBox(container(g)).setVerify(standIn.get("/__stub/payflow/code"));
        click(box, "立即支付");
        // A non-empty order number from the stub means the order was placed; the paid URL then
        // marks it as paid.
        assertTrue(Game.waitFor(() -> !standIn.get("/__stub/payflow/order").isEmpty(), 10000));
        standIn.get("/__stub/payflow/paid");
        assertTrue(shows(g, "支付成功"));
        // No result goes back until the user leaves, and leaving after success reports error_code
        // 0.
        assertTrue(g.results.isEmpty());
        leaveWith(g, "0");
    }

    @Test
    public void prepaidCardOrderShowsItsNumberAndThePhoneCanBeBound() {
        Game g = pay("MOBILE_CARD");
        List<EditText> fields = edits(Game.first(g.root(), PayCardInfoInputor.class));
        // Field 0 takes the card number and field 1 the card password, in on-screen order.
        fields.get(0).setText("12345678901234567");
        fields.get(1).setText("987654321098765432");
        payButton(g);
        assertTrue(shows(g, "订单已提交"));
        // The screen shows the order number that the stub recorded.
        assertTrue(Game.texts(g.root()).contains(standIn.get("/__stub/payflow/order")));

        // bind a phone on the result view
        List<EditText> bind = edits(Game.first(g.root(), SubmitedOrderView.class));
        bind.get(0).setText("13900139000");
        g.click("获取校验码");
        assertTrue(Game.waitFor(() -> "校验码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()), 10000));
        bind.get(1).setText(standIn.get("/__stub/payflow/code"));
        // The bind button is found by its text among the result view's touchables and clicked.
        for (View button : Game.first(g.root(), SubmitedOrderView.class).getTouchables()) {
            if (button instanceof Button && ((Button) button).getText().toString().equals("绑定")) {
                button.performClick();
            }
        }
        assertTrue(Game.waitFor(() -> UserSession.phoneBound, 10000));
        // Once the phone is bound, the code request disappears; leaving a submitted card order
        // reports error_code -2.
        assertFalse(Game.texts(g.root()).contains("获取校验码"));
        leaveWith(g, "-2");
    }

    @Test
    public void coinsPayInTheQcoinPluginAndTheBalanceIsReadAgain() {
        standIn.get("/__stub/paycenter/coins?user_id=2001&balance=100");
        // Login cookies are stored here; refusalsBeforeAndAtTheOrder shows that paying with coins
        // without them is refused.
        UserSession.saveCookies(new String[]{"Q=u2001", "T=t2001"});
        Game g = pay("360bi");
        // The pay button waits for the coin balance to arrive.
        assertTrue(Game.waitFor(() -> payButtonEnabled(g), 10000));
        payButton(g);
        assertTrue(Game.waitFor(() -> shadowOf(g.activity()).peekNextStartedActivityForResult() != null, 10000));
        IntentForResult plugin = shadowOf(g.activity()).getNextStartedActivityForResult();
        // The coin plugin is started for result with request code 2 and a non-empty seckey extra.
        assertEquals(2, plugin.requestCode);
        assertEquals("com.qihoopp.qcoinpay.QcoinActivity", plugin.intent.getComponent().getClassName());
        assertFalse(plugin.intent.getStringExtra("seckey").isEmpty());

        standIn.get("/__stub/payflow/paid");
        // Result code 100 from the plugin, with the order already marked paid, leads to the
        // success page.
        shadowOf(g.activity()).receiveResult(plugin.intent, 100, null);
        assertTrue(shows(g, "支付成功"));
        // The balance is read again after paying: 100 coins read as 10000, as 50 reads as 5000 in
        // the refusal test, less the 3000 paid, gives 7000.
        assertTrue(Game.waitFor(() -> APayContainer.getBalanceView(container(g)).getBalance() == 7000, 10000));
        leaveWith(g, "0");
    }

    @Test
    public void payLaterSendsThePinAgainAndPaysWithTheRightPin() {
        Game g = pay("CREDIT_MO9");
        assertTrue(Game.waitFor(() -> payButtonEnabled(g), 10000));
        APayContainer.getPhoneInput(container(g)).setText("13800138000");
        payButton(g);
        View box = dialog("尾号8000");
        assertTrue(Game.texts(box).contains("秒"));
        // The stub's pin URL returns the pin it last sent.
        String pin = standIn.get("/__stub/pay/pin");

        PaySMSVerifyBox verify = APayContainer.getSmsVerifyBox(container(g));
        // Sets a pin known to be wrong: whichever of 000000 and 111111 differs from the real one.
        verify.setVerify(pin.equals("000000") ? "111111" : "000000");
        click(box, "立即支付");
        View again = dialog("校验码错误");
        verify.stopCountdown();
        click(again, "获取短信");
        // Asking again must issue a new pin, so the test waits until the stub's pin changes.
        assertTrue(Game.waitFor(() -> !standIn.get("/__stub/pay/pin").equals(pin), 10000));

        standIn.get("/__stub/payflow/paid");
        // The order is marked paid first, then the new pin is entered and submitted from the error
        // dialog.
        verify.setVerify(standIn.get("/__stub/pay/pin"));
        click(again, "立即支付");
        assertTrue(shows(g, "支付成功"));
        leaveWith(g, "0");
    }

    @Test
    public void walletAppIsInstalledFirstAndItsUnpaidAnswerShowsTheRetryText() {
        Game g = pay("zfb");
        payButton(g);
        // Without the wallet app installed, pressing pay asks for it to be installed; cancelling
        // leaves the screen open.
        click(dialog("需要先安装支付宝安全支付服务"), "取消");

        PackageInfo app = new PackageInfo();
        app.packageName = "com.alipay.android.app";
        // Installs the package and binds its payment service to IAlixPay.Unpaid, an answer that
        // the payment did not complete.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app.packageName, IAlixPay.Service.class.getName()), new IAlixPay.Unpaid());
        payButton(g);
        View failed = dialog("支付未完成，请重新下单");
        click(failed, "确定");
        // Confirming the unfinished-payment dialog finishes the screen with error_code 1.
        assertTrue(g.activity().isFinishing());
        assertEquals(1, g.results.size());
        assertTrue(g.results.get(0), g.results.get(0).contains("\"error_code\":1"));
    }

    @Test
    public void debitCardGoesToTheWebPayPage() {
        Game g = pay("MOBILE_PAYPALM");
        payButton(g);
        IntentForResult web = shadowOf(g.activity()).getNextStartedActivityForResult();
        // The web pay page is started for result with request code 1048577 and is then run as its
        // own ContainerActivity from that intent.
        assertEquals(1048577, web.requestCode);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, web.intent).setup().get();
        String url = shadowOf(Game.first(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The loaded URL must carry the bank code and the order amount, 3000.
        assertTrue(url, url.contains("/internal/mobile_pay.json?") && url.contains("bank_code=MOBILE_PAYPALM")
                && url.contains("amount=3000"));

        // leaving the page without paying
        back(page);
        assertTrue(page.isFinishing());
        // The page's own result code is passed back to the pay center, which then shows the
        // unfinished-payment dialog.
        shadowOf(g.activity()).receiveResult(web.intent, shadowOf(page).getResultCode(), null);
        click(dialog("支付未完成，请重新下单"), "确定");
        assertEquals(1, g.results.size());
        assertTrue(g.results.get(0), g.results.get(0).contains("\"error_code\":1"));
    }

    @Test
    public void refusalsBeforeAndAtTheOrder() {
        Game g = pay("MOBILE_CARD");
        edits(Game.first(g.root(), PayCardInfoInputor.class)).get(0).setText("12345678901234567");
        payButton(g);
        // With only the card number filled, the missing password is reported on screen, and the
        // stub's order URL returns "" because no order was placed.
        assertTrue(shows(g, "卡密码不能为空"));
        assertEquals("", standIn.get("/__stub/payflow/order"));

        standIn.get("/__stub/paycenter/coins?user_id=2001&balance=20");
        choose(g, "360bi");
        // A balance of 20 coins cannot cover the 30-yuan order, so the pay button stays disabled
        // once the balance is known.
        assertTrue(Game.waitFor(() -> APayContainer.getBalanceView(container(g)).hasBalance(), 10000));
        assertFalse(payButtonEnabled(g));

        // enough coins, but no login cookies: the session has expired
        standIn.get("/__stub/paycenter/coins?user_id=2001&balance=50");
        // queryCoinBalance(true) fetches again; 50 coins read back as 5000, enough for the 3000
        // order.
        APayContainer.getBalanceView(container(g)).queryCoinBalance(true);
        assertTrue(Game.waitFor(() -> APayContainer.getBalanceView(container(g)).getBalance() == 5000, 10000));
        payButton(g);
        // Without login cookies the payment is refused with an expired-session toast, and the
        // screen stays open with no result.
        assertTrue(Game.waitFor(() -> "帐号会话已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(g.results.isEmpty());
        assertFalse(g.activity().isFinishing());
    }
}
