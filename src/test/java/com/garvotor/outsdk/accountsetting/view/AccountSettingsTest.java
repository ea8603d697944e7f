package com.garvotor.outsdk.accountsetting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BankCard;
import com.qihoo.obfuscate.BoundCardCache;
import com.qihoo.obfuscate.MobilePayResult;
import com.qihoo.obfuscate.MobilePayTask;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.PayOrderTask;
import com.qihoo.obfuscate.RequestCallback;
import com.qihoo.obfuscate.RiskControlUtils;
import com.qihoo.obfuscate.SmsCodeTask;
import com.qihoo.obfuscate.UnbindCardTask;
import com.qihoo.obfuscate.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/** Account settings (codes 27 and 21): its pages, page switching and the pay records. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private static final String USER = "20001";
    private static final String TOKEN = "token-20001";
    @Rule
    public final StandIn standIn = new StandIn();
    private Application app;
    private final Object[] reply = new Object[1];
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onComplete(int errorCode, String errorMsg, Object result) {
            reply[0] = result;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // what the login left behind
        UserSession.setUserId(USER);
        UserSession.setUserName("player_one");
        UserSession.boundPhone = null;
        BoundCardCache.reset();
        AppUtils.lastBigTime = 0;
    }

    private Game open(int code, String menu) {
        Game g = menu == null ? new Game(code, "qihoo_user_id", USER, "access_token", TOKEN)
                : new Game(code, "qihoo_user_id", USER, "access_token", TOKEN, "checked_menu", menu);
        g.start();
        return g;
    }

    private Object await() {
        assertTrue(Game.waitFor(() -> reply[0] != null, 10000));
        Object result = reply[0];
        reply[0] = null;
        return result;
    }

    private Intent payIntent() {
        return new Intent().putExtra("qihoo_user_id", USER).putExtra("access_token", TOKEN).putExtra("product_name", "金币");
    }

    /** An earlier SMS payment of the user: the order id. */
    private String smsOrder(String amount) {
        new PayOrderTask(app, callback, payIntent(), "SMS").execute(amount, "123456789012345678901234567890", "3");
        return ((MobilePayResult) await()).orderId;
    }

    /** An earlier, paid quick payment with a new credit card, which binds the card. */
    private void payWithNewCard(String cardNo) throws Exception {
        new SmsCodeTask(app, callback).execute(TOKEN, null, "100", cardNo, "13800000000");
        await();
        String info = RiskControlUtils.getQuickInfo(app, null, cardNo, "1230", "123", "13800000000", standIn.get("/__stub/payflow/code"), true);
        new PayOrderTask(app, callback, payIntent(), "CREDIT_QUICKPAY").execute("100", info, "1");
        assertEquals(0, ((MobilePayResult) await()).errorCode);
        standIn.get("/__stub/payflow/paid");
    }

    private static boolean shows(Game g, String text) {
        return Game.find(g.root(), text) != null;
    }

    private static void openMenu(Game g) {
        // the header's children: back button, title, menu button
        ((ViewGroup) Game.first(g.root(), PayHeaderView.class)).getChildAt(2).performClick();
        Game.idle();
    }

    private static EditText input(Game g, String hint) {
        return (EditText) find(g.root(), v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
    }

    /** The shown view whose text is exactly this text. */
    private static TextView exact(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickRow(Game g, String text) {
        ListView list = Game.first(g.root(), ListView.class);
        View row = Game.find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Game.idle();
    }

    @Test
    public void opensNamedPageSwitchesFromMenuStartsServiceAndGoesBack() {
        Game g = open(27, "recharge");
        assertTrue(shows(g, "这里是账户充值页面"));
        assertTrue(shows(g, "账户充值"));
        assertTrue(shows(g, "player_one"));

        openMenu(g);
        g.click("管理绑定手机号");
        assertTrue(shows(g, "获取校验码"));
        assertTrue(shows(g, "player_one"));
        assertFalse(shows(g, "这里是账户充值页面"));

        openMenu(g);
        g.click("客服");
        Activity activity = g.activity();
        Intent service = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(24, service.getIntExtra("function_code", -1));
        shadowOf(activity).receiveResult(service, Activity.RESULT_CANCELED, null);
        Game.idle();
        assertTrue(shows(g, "获取校验码"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // code 21 without checked_menu: the phone page
        assertTrue(shows(open(21, null), "管理绑定手机号"));
    }

    @Test
    public void bankPageListsCardsUnbindsOneAndToastsARefusal() throws Exception {
        assertTrue(shows(open(27, "bank"), "您还没有绑定银行卡"));

        payWithNewCard("4111111111111111");
        payWithNewCard("4222222222222222");
        PayGuideConfig.prefetch(app, USER);
        assertTrue(Game.waitFor(() -> BoundCardCache.getBoundCards().size() == 2, 10000));
        Game g = open(27, "bank");
        assertTrue(shows(g, "卡号：**** **** **** 1111"));
        assertTrue(shows(g, "卡号：**** **** **** 2222"));

        // the first card was unbound elsewhere meanwhile: the server refuses, the list stays
        new UnbindCardTask(app, callback).execute(USER, ((BankCard) BoundCardCache.getBoundCards().get(0)).cardId);
        await();
        g.click("解绑");
        Game.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(Game.waitFor(() -> "银行卡不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(shows(g, "**** 1111"));

        // the second card: unbound, the list rebuilt without it
        ViewGroup secondRow = (ViewGroup) Game.find(g.root(), "**** 2222").getParent().getParent();
        Game.find(secondRow, "解绑").performClick();
        Game.idle();
        Game.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(Game.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(shows(g, "**** 2222"));
        assertTrue(shows(g, "**** 1111"));
    }

    @Test
    public void phonePageBindsANumberWithItsSmsCode() throws Exception {
        Game g = open(21, null);
        input(g, "请输入手机号").setText("13900000000");
        g.click("获取校验码");
        assertTrue(Game.waitFor(() -> "校验码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()), 10000));
        input(g, "请输入短信校验码").setText(standIn.get("/__stub/payflow/code"));
        exact(g.root(), "绑定").performClick();
        assertTrue(Game.waitFor(() -> shows(g, "您已绑定以下手机号："), 10000));
        assertTrue(shows(g, "13900000000"));
        assertFalse(shows(g, "获取校验码"));
    }

    @Test
    public void rightsPageRetriesAfterAFailureShowsTheAccountAndOpensRecords() throws Exception {
        String bind = "/api.example/user/bind_mobile.json?user_id=" + USER + "&mobile=13900000000";
        standIn.get(bind);
        standIn.get(bind + "&sms_code=" + standIn.get("/__stub/payflow/code"));
        // 20 yuan paid later (CREDIT_MO9): the account owes them
        new MobilePayTask(app, callback, payIntent()).execute("2000", "13900000000", "1");
        await();
        standIn.get("/__stub/payflow/paid");

        // the server cannot be reached at first
        System.setProperty("outsdk.http.base", "http://127.0.0.1:1");
        Game g = open(27, "right");
        assertTrue(Game.waitFor(() -> shows(g, "获取信息失败，请点击刷新"), 10000));
        System.setProperty("outsdk.http.base", standIn.server.base());
        g.click("获取信息失败");
        assertTrue(Game.waitFor(() -> shows(g, "当前余额：480元"), 10000));
        assertTrue(shows(g, "13900000000"));
        assertTrue(shows(g, "5000元"));
        assertTrue(shows(g, "当前欠款：20元"));
        assertTrue(shows(g, "7天"));

        g.click("详情");
        assertTrue(shows(g, "充值记录"));
        assertTrue(shows(g, "已成功"));
    }

    @Test
    public void recordPageListsTheUsersOrdersByTabAndExpandsARow() throws Exception {
        String paid = smsOrder("600");
        standIn.get("/__stub/payflow/paid?order_id=" + paid);
        smsOrder("1000");
        Game g = open(27, "record");
        assertTrue(Game.waitFor(() -> shows(g, "10.00元"), 10000));
        assertTrue(shows(g, "6.00元"));
        assertTrue(shows(g, "处理中"));
        assertTrue(shows(g, "充值成功"));

        g.click("已成功");
        assertTrue(Game.waitFor(() -> shows(g, "6.00元") && !shows(g, "10.00元"), 10000));

        clickRow(g, "6.00元");
        assertTrue(shows(g, "订单号：" + paid));
        assertTrue(shows(g, "支付方式：短信支付"));
    }

    @Test
    public void recordPageShowsEmptyAndErrorViewsAndRefreshes() throws Exception {
        Game g = open(27, "record");
        assertTrue(Game.waitFor(() -> shows(g, "暂无充值记录"), 10000));

        smsOrder("300");
        g.click("暂无充值记录");
        assertTrue(Game.waitFor(() -> shows(g, "3.00元"), 10000));

        // without an access token the server answers an error: the toast and the empty view
        Game noToken = new Game(27, "qihoo_user_id", USER, "checked_menu", "record");
        noToken.start();
        assertTrue(Game.waitFor(() -> shows(noToken, "暂无充值记录"), 10000));
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(Game.find(noToken.root(), "3.00元"));
    }
}
