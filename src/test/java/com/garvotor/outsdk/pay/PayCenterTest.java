/*
 * Tests the pay center launched through Game with function code 1, using the standIn server for
 * config, guide and explanation replies. pay builds the launch extras (token, user 2001, product
 * name) and appends each test's own pairs. codes and choose read and click the left column of pay
 * types through their PayType tags. Several tests wait until a reply has been stored in
 * PaySharedPrefs and then start a second pay center, because the stored config only affects
 * screens built afterwards. The session's user id and access token are cleared after each test.
 */
package com.garvotor.outsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.garvotor.outsdk.pay.component.PayFixHeader;
import com.garvotor.outsdk.pay.component.PayUnfixHeader;
import com.garvotor.outsdk.pay.peifu.WebPeiFu;
import com.garvotor.outsdk.pay.view.PayCenter;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.garvotor.outsdk.pay.view.PayTypeView;
import com.garvotor.outsdk.pay.view.UserGuideView;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.PaySharedPrefs;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pay center (function_code 1), started as a game starts it. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void start() {
        // Resets Game's shared state so that results and launches from an earlier test do not leak
        // in.
        Game.reset();
        // without a qid the user guide stays away (only the guide test sets one)
        UserSession.userId = "2001";
    }

    @After
    public void stop() {
        // The access token is cleared too, since a launch may store it in the session.
        UserSession.setUserId(null);
        UserSession.accessToken = null;
    }

    private static Game pay(Object... extras) {
        // Six slots for the three fixed key/value pairs; extras are copied after them in the same
        // alternating key/value order.
        Object[] all = new Object[extras.length + 6];
        all[0] = "access_token";
        all[1] = "tok-2001";
        all[2] = "qihoo_user_id";
        all[3] = "2001";
        all[4] = "product_name";
        all[5] = "金币";
        System.arraycopy(extras, 0, all, 6, extras.length);
        // Amounts are in hundredths of a yuan: amount 3000 is shown as "30元".
        Game g = new Game(1, all);
        g.start();
        return g;
    }

    private static void back(Game g) {
        g.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Game.idle();
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or it has been dismissed, so contains checks fail
        // plainly instead of throwing.
        return d == null || !d.isShowing() ? "" : Game.texts(d.getWindow().getDecorView());
    }

    private static Button payButton(Game g) {
        return PayCenter.getPayContainer(Game.first(g.root(), PayCenter.class)).payButton;
    }

    /** The codes of the pay types in the left column, top down. */
    private static List<String> codes(Game g) {
        // Child 0 of PayTypeView holds one row per pay type, each tagged with its PayType.
        ViewGroup rows = (ViewGroup) Game.first(g.root(), PayTypeView.class).getChildAt(0);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            codes.add(((PayType) rows.getChildAt(i).getTag()).code);
        }
        return codes;
    }

    /** Picks a pay type in the left column by its code (the built-in types have no names). */
    private static void choose(Game g, String code) {
        int i = codes(g).indexOf(code);
        // indexOf gives -1 for a missing code, and the message lists the codes that were there.
        assertTrue("no pay type " + code + " in " + codes(g), i >= 0);
        ((ViewGroup) Game.first(g.root(), PayTypeView.class).getChildAt(0)).getChildAt(i).performClick();
        Game.idle();
    }

    @Test
    public void launchChecksCloseTheScreen() {
        // A callback_id makes the screen finish without a toast, unlike the three launches below,
        // which each toast the missing or mismatched field.
        Game noCallback = new Game(1, "access_token", "t", "qihoo_user_id", "2001");
        noCallback.intent.putExtra("callback_id", 987654L);
        noCallback.start();
        assertTrue(noCallback.activity().isFinishing());
        assertNull(ShadowToast.getLatestToast());

        Game noToken = new Game(1, "qihoo_user_id", "2001");
        noToken.start();
        assertTrue(noToken.activity().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ACCESS_TOKEN为空"));

        Game noUser = new Game(1, "access_token", "t");
        noUser.start();
        assertTrue(noUser.activity().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QIHOO_USER_ID为空"));

        // qihoo_user_id 2002 differs from the session's 2001 set in start, which triggers the
        // mismatch refusal.
        Game otherUser = new Game(1, "access_token", "t", "qihoo_user_id", "2002");
        otherUser.start();
        assertTrue(otherUser.activity().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("与登录用户不一致"));
        // Refused launches hand no result back to the game.
        assertTrue(noToken.results.isEmpty() && otherUser.results.isEmpty());
    }

    @Test
    public void fixedAmountOpensWithHeaderAndConfigTypesLater() {
        Game g = pay("amount", "3000", "app_user_name", "玩家一");
        assertFalse(g.activity().isFinishing());
        String texts = Game.texts(g.root());
        // 3000 is shown as "30元" in the fixed-amount header.
        assertTrue(texts, texts.contains("30元") && texts.contains("充值中心"));
        // built-in list until the config reply is stored
        assertEquals(Arrays.asList("CREDIT_QUICKPAY", "zfb", "CREDIT_MO9", "MOBILE_PAYPALM", "MOBILE_CARD", "JCARD", "360bi"),
                codes(g));
        // Clicking the header icon reveals the user and product details passed in app_user_name
        // and product_name.
        PayFixHeader.getIconView(Game.first(g.root(), PayFixHeader.class)).performClick();
        texts = Game.texts(g.root());
        assertTrue(texts, texts.contains("用户：玩家一") && texts.contains("商品：金币"));

        // Waits for the config reply to reach PaySharedPrefs. Only a pay center started after that
        // (next) uses its five types and their order.
        assertTrue(Game.waitFor(() -> PaySharedPrefs.getString(RuntimeEnvironment.getApplication(), "").contains("支付宝钱包"), 5000));
        Game next = pay("amount", "3000");
        assertEquals(Arrays.asList("zfb", "CREDIT_QUICKPAY", "MOBILE_PAYPALM", "360bi", "MOBILE_CARD"), codes(next));
        texts = Game.texts(next.root());
        assertTrue(texts, texts.contains("支付宝钱包") && texts.contains("手机充值卡"));
    }

    @Test
    public void freeAmountAppliesLimitsAndExchangeRate() {
        Game g = pay();
        // Without an amount extra the header is the editable PayUnfixHeader, and the pay button
        // stays disabled until an amount is typed.
        assertNotNull(Game.first(g.root(), PayUnfixHeader.class));
        choose(g, "MOBILE_PAYPALM");
        assertFalse(payButton(g).isEnabled());
        EditText input = Game.first(g.root(), EditText.class);
        input.setText("20");
        Game.idle();
        // At the exchange rate shown, 20 yuan buys 20 coins.
        assertTrue(Game.texts(g.root()).contains("20元可兑换20金币"));
        assertTrue(payButton(g).isEnabled());

        input.setText("2000");
        Game.idle();
        // 2000 yuan is over the 1,000 limit shown for this type; the limit is displayed but the
        // button still works, and the click is refused with a "金额过大" toast and no result.
        assertTrue(Game.texts(g.root()), Game.texts(g.root()).contains("单笔最高充值金额（元）：1,000"));
        payButton(g).performClick();
        Game.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("金额过大"));
        assertTrue(g.results.isEmpty());
    }

    @Test
    public void pickAnotherPayTypeRebuildsTheContainerAndIsChosenFirstAfterSuccess() {
        // neither the built-in nor the offered list starts with zfb
        standIn.get("/__stub/paycenter/types?codes=MOBILE_CARD,zfb");
        Game g = pay("amount", "3000");
        // Choosing zfb changes the pay button text and the hint, so the container is rebuilt for
        // each type.
        choose(g, "zfb");
        assertEquals("去支付宝付款", payButton(g).getText().toString());
        assertTrue(Game.texts(g.root()).contains("确认无误后去支付宝付款"));
        choose(g, "MOBILE_CARD");
        assertTrue(Game.texts(g.root()).contains("请选择充值卡面值"));
        // Switching to MOBILE_CARD drops the zfb hint, so nothing of the previous container
        // remains.
        assertFalse(Game.texts(g.root()).contains("确认无误后去支付宝付款"));

        // the type of the last successful payment is the one chosen first
        PaySharedPrefs.setPaySuccessStatus(RuntimeEnvironment.getApplication(), "zfb");
        // After a recorded success with zfb, a new pay center selects zfb first even though the
        // stub list puts MOBILE_CARD first.
        assertEquals("去支付宝付款", payButton(pay("amount", "3000")).getText().toString());

        // an amount that is none of two denominations selects the last one
        standIn.get("/__stub/paycenter/types?codes=MOBILE_CARD&card_options=1000,2000");
        // This launch only fetches the new config offering MOBILE_CARD with card options 1000 and
        // 2000. The wait below confirms it was stored, since zfb is no longer in it.
        pay("amount", "4000");
        assertTrue(Game.waitFor(() -> !PaySharedPrefs.getString(RuntimeEnvironment.getApplication(), "").contains("zfb"), 5000));
        Game card = pay("amount", "4000");
        choose(card, "MOBILE_CARD");
        // Amount 4000 matches neither 1000 nor 2000, so the last option, 2000, is chosen and shown
        // as 20元.
        assertTrue(Game.texts(card.root()), Game.texts(card.root()).contains("充值卡面值：20元"));
    }

    @Test
    public void explanationAndSupportedBanks() {
        standIn.get("/__stub/paycenter/guide?bank_code=MOBILE_CARD&text=%E5%85%85%E5%80%BC%E5%8D%A1%E8%AF%B4%E6%98%8E%E6%9D%A5%E8%87%AA%E6%9C%8D%E5%8A%A1%E5%99%A8");
        Game g = pay("amount", "3000");
        choose(g, "MOBILE_CARD");
        g.click("了解更多");
        // the built-in explanation first
        assertTrue(dialogTexts(), dialogTexts().contains("移动充值卡说明"));
        assertTrue(Game.waitFor(() -> PaySharedPrefs.getString(RuntimeEnvironment.getApplication(),
                "com.garvotor.sdk.pay.explain.MOBILE_CARD").equals("充值卡说明来自服务器"), 5000));
        ShadowDialog.getLatestDialog().dismiss();
        g.click("了解更多");
        // Opening the explanation again reads the cached server text instead of the built-in one.
        assertTrue(dialogTexts(), dialogTexts().contains("充值卡说明来自服务器"));
        ShadowDialog.getLatestDialog().dismiss();

        // the banks come with the stored config
        assertTrue(Game.waitFor(() -> PaySharedPrefs.getString(RuntimeEnvironment.getApplication(), "").contains("ICBC"), 5000));
        Game next = pay("amount", "3000");
        choose(next, "MOBILE_PAYPALM");
        String texts = Game.texts(next.root());
        assertTrue(texts, texts.contains("支持以下银行的储蓄卡和信用卡") && texts.contains("工商银行"));
    }

    @Test
    public void compensationPageAndUserGuide() {
        // Unlike the other tests, this one sets the id through setUserId, which the guide needs
        // (see the comment in start).
        UserSession.setUserId("2001");
        PayGuideConfig.prefetch(RuntimeEnvironment.getApplication(), "2001");
        // The guide config must be prefetched before the screen starts, or the guide would not
        // show; the wait allows 15000 ms.
        assertTrue(Game.waitFor(PayGuideConfig::isPrefetchDone, 15000));
        Game g = pay("amount", "3000");
        UserGuideView guide = Game.first(g.root(), UserGuideView.class);
        assertNotNull(guide);
        g.click("跳过");
        assertNull(Game.first(g.root(), UserGuideView.class));

        // the service icon of the fixed header opens the compensation page over the content
        View row = (View) PayFixHeader.getIconView(Game.first(g.root(), PayFixHeader.class)).getParent();
        ((ViewGroup) row).getChildAt(1).performClick();
        Game.idle();
        assertNotNull(Game.first(g.root(), WebPeiFu.class));
        assertTrue(Game.texts(g.root()).contains("赔付保障"));
        // Back closes the compensation page first and leaves the pay center open.
        back(g);
        assertNull(Game.first(g.root(), WebPeiFu.class));
        assertTrue(Game.texts(g.root()).contains("充值中心"));
        assertFalse(g.activity().isFinishing());

        // shown once per user
        assertNull(Game.first(pay("amount", "3000").root(), UserGuideView.class));
    }

    @Test
    public void headerMenuAndCustomerServiceStartTheContainerAgain() {
        Game g = pay("amount", "3000");
        PayHeaderView header = Game.first(g.root(), PayHeaderView.class);
        // The menu is opened by calling the header's listener directly; each item then starts
        // another container activity.
        PayHeaderView.getMenuBtnListener(header).onHeaderAction(header);
        Game.idle();
        g.click("充值记录");
        Intent record = shadowOf(g.activity()).getNextStartedActivity();
        // The record item launches function code 27 with checked_menu "record".
        assertEquals(27, record.getIntExtra("function_code", 0));
        assertEquals("record", record.getStringExtra("checked_menu"));

        PayHeaderView.getMenuBtnListener(header).onHeaderAction(header);
        Game.idle();
        g.click("客服");
        org.robolectric.shadows.ShadowActivity.IntentForResult service = shadowOf(g.activity()).getNextStartedActivityForResult();
        // Customer service is started for result with request code 108, function code 24 and the
        // current user's id.
        assertEquals(108, service.requestCode);
        assertEquals(24, service.intent.getIntExtra("function_code", 0));
        assertEquals("2001", service.intent.getStringExtra("qihoo_user_id"));
        // back from customer service: still the pay center, no result yet
        shadowOf(g.activity()).receiveResult(service.intent, 0, null);
        Game.idle();
        assertFalse(g.activity().isFinishing());
        assertTrue(g.results.isEmpty());
    }

    @Test
    public void givingUpAsksFirstAndHandsCancelToTheGame() {
        Game g = pay("amount", "3000");
        back(g);
        assertTrue(dialogTexts(), dialogTexts().contains("您确定放弃此次支付吗"));
        // "取消" in the confirm dialog keeps the payment open and reports nothing.
        Game.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        Game.idle();
        assertFalse(g.activity().isFinishing());
        assertTrue(g.results.isEmpty());

        back(g);
        // The first Button in the dialog is the one that confirms giving up; it finishes the
        // screen with a single result containing "-1".
        Game.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        Game.idle();
        assertTrue(g.activity().isFinishing());
        assertEquals(1, g.results.size());
        assertTrue(g.results.get(0), g.results.get(0).contains("-1"));
    }
}
