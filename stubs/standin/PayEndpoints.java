// Stand-in for the pay servers of the pay center's pay types: api.example internal/mobile_pay.json (prepaid
// and game cards, CREDIT_MO9 "to_order", the Q-coin order), sdk.example credit/checkpin.json and
// credit/sendpin.json (the CREDIT_MO9 pin), openapi.example internal/mobile_pay.json (the wallet app's
// order string and the web pay page) and msp.alipay.com x.htm (the wallet plug-in's update check and
// download). A plain pay server: every order goes unpaid into the shared order book (PayStore); only a
// test's control call /__stub/payflow/paid (PayFlowEndpoints) marks one paid. Control: /__stub/pay/pin (the
// last CREDIT_MO9 pin texted).
package standin;

import static standin.PayStore.amount;
import static standin.StubServer.empty;

import standin.PayStore.Order;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

public final class PayEndpoints implements StubServer.Endpoints {
    private static final String PLUGIN_VERSION = "2.0";
    private static final byte[] PLUGIN = "stand-in plug-in package".getBytes(StandardCharsets.UTF_8);

    /** CREDIT_MO9 order id -> {inner trade code, pin}. */
    private final Map<String, String[]> pins = new HashMap<>();
    private final Set<String> usedCards = new HashSet<>();
    private String lastPin;
    private final SecureRandom random = new SecureRandom();

    @Override
    public void reset() {
        pins.clear();
        usedCards.clear();
        lastPin = null;
    }

    @Override
    public boolean handle(StubServer.Call c) throws IOException {
        if (c.is("__stub", "/pay/pin")) {
            c.reply(String.valueOf(lastPin));
        } else if (c.is("api.example", "/internal/mobile_pay.json")) {
            String bank = String.valueOf(c.param("bank_code"));
            if (empty(c.param("user_id")) || amount(c) <= 0) {
                c.reply(Json.obj("error_code", 1, "error", "支付参数错误"));
            } else if (bank.equals("MOBILE_CARD") || bank.equals("JCARD")) {
                card(c, bank);
            } else if (bank.equals("CREDIT_MO9")) {
                mo9(c);
            } else if (bank.equals("MOBILE_QCOIN")) {
                qcoin(c);
            } else {
                c.reply(Json.obj("error_code", 1, "error", "不支持的支付方式"));
            }
        } else if (c.is("sdk.example", "/credit/checkpin.json")) {
            checkPin(c);
        } else if (c.is("sdk.example", "/credit/sendpin.json")) {
            String[] pin = pins.get(c.param("order_id"));
            if (pin == null || !pin[0].equals(c.param("inner_trade_code"))) {
                c.reply(Json.obj("error_code", 1, "error", "订单不存在"));
            } else {
                pin[1] = newPin();
                c.reply(Json.obj("error_code", 0, "interval", 60, "error", sentTo(c.param("mobile_num"))));
            }
        } else if (c.is("openapi.example", "/internal/mobile_pay.json")) {
            webOrder(c);
        } else if (c.is("msp.alipay.com", "/x.htm")) {
            Map<String, Object> request = Json.object(String.valueOf(c.param("requestData")));
            Object data = request == null ? null : request.get("data");
            Object version = data instanceof Map ? ((Map<?, ?>) data).get("version") : null;
            boolean old = version == null || String.valueOf(version).compareTo(PLUGIN_VERSION) < 0;
            c.reply(Json.obj("needUpdate", old, "updateUrl", "https://msp.alipay.com/alipay_plugin.apk"));
        } else if (c.is("msp.alipay.com", "/alipay_plugin.apk")) {
            c.replyBytes(PLUGIN, "application/vnd.android.package-archive");
        } else {
            return false;
        }
        return true;
    }

    private void card(StubServer.Call c, String bank) throws IOException {
        String number = StubCrypto.decryptUrlSafe(String.valueOf(c.param("card_number")));
        String password = StubCrypto.decryptUrlSafe(String.valueOf(c.param("card_pwd")));
        String name = bank.equals("JCARD") ? "骏网一卡通" : "手机充值卡";
        String masked = number == null || number.length() < 4 ? "" : "****" + number.substring(number.length() - 4);
        if (number == null || password == null || !number.matches("\\d{10,21}") || !password.matches("\\w{6,21}")) {
            c.reply(Json.obj("error_code", 1014, "error", "卡号或密码格式不正确", "card_type_name", name, "card_number", masked));
        } else if (!usedCards.add(bank + number)) {
            c.reply(Json.obj("error_code", 16, "error", "该卡已被使用", "card_type_name", name, "card_number", masked));
        } else {
            c.reply(Json.obj("error_code", 0, "order_id", order(c, bank).id, "card_type_name", name, "card_number", masked));
        }
    }

    private void mo9(StubServer.Call c) throws IOException {
        String info = StubCrypto.decryptUrlSafe(String.valueOf(c.param("pay_info1")));
        Map<String, Object> mobile = info == null ? null : Json.object(info);
        String phone = mobile == null ? "" : String.valueOf(mobile.get("mobile_num"));
        if (!phone.matches("1\\d{10}") || empty(c.param("access_token"))) {
            c.reply(Json.obj("error_code", 1, "error", "手机号码或登录信息有误"));
            return;
        }
        Order o = order(c, "CREDIT_MO9");
        String trade = "T" + o.id;
        pins.put(o.id, new String[]{trade, newPin()});
        c.reply(Json.obj("error_code", 0, "order_id", o.id, "inner_trade_code", trade, "interval", 60,
                "error", sentTo(phone)));
    }

    private void qcoin(StubServer.Call c) throws IOException {
        String info = StubCrypto.decryptUrlSafe(String.valueOf(c.param("pay_info1")));
        Map<String, Object> qt = info == null ? null : Json.object(info);
        if (qt == null || empty((String) qt.get("Q")) || empty((String) qt.get("T")) || empty(c.param("access_token"))) {
            c.reply(Json.obj("error_code", 4010201, "error", "登录已失效"));
            return;
        }
        Order o = order(c, "360bi");
        c.reply(Json.obj("error_code", 0, "order_id", o.id,
                "record", Json.obj("token", "QT" + o.id, "seckey", Integer.toHexString(o.id.hashCode()))));
    }

    /** k/d: right pin and a paid order give 0; a right pin on an unpaid order is not paid. */
    private void checkPin(StubServer.Call c) throws IOException {
        String key = StubCrypto.decryptUrlSafe(String.valueOf(c.param("k")));
        Map<String, String> q = StubServer.form(StubCrypto.aes(Cipher.DECRYPT_MODE, c.param("d"), key));
        String id = q.getOrDefault("order_id", "");
        String[] pin = pins.get(id);
        Order o = PayStore.ORDERS.get(id);
        Json reply;
        if (pin == null || o == null || !pin[0].equals(q.get("inner_trade_code")) || empty(q.get("access_token"))) {
            reply = Json.obj("error_code", 1, "error", "订单不存在");
        } else if (!pin[1].equals(q.get("pin"))) {
            reply = Json.obj("error_code", 4012, "error", "校验码错误，请重新输入");
        } else if (o.status != 0) {
            reply = Json.obj("error_code", 1, "error", "订单未支付成功，请稍后再试");
        } else {
            reply = Json.obj("error_code", 0, "error", "", "order_id", id);
        }
        c.reply(StubCrypto.aes(Cipher.ENCRYPT_MODE, reply.toString(), key));
    }

    /** The wallet app's order (bank_code MOBILE_ZFB): its order string; other codes: the web pay page. */
    private void webOrder(StubServer.Call c) throws IOException {
        boolean wallet = "MOBILE_ZFB".equals(c.param("bank_code"));
        if (empty(c.param("access_token")) || amount(c) <= 0) {
            c.reply(wallet ? Json.obj("error_code", 400, "error", "支付参数错误") : "<html><body>支付参数错误</body></html>");
            return;
        }
        Order o = order(c, wallet ? "zfb" : String.valueOf(c.param("bank_code")));
        if (wallet) {
            String paydata = "partner=\"stand-in\"&out_trade_no=\"" + o.id + "\"&subject=\"" + o.product
                    + "\"&total_fee=\"" + o.amount / 100.0 + "\"&notify_url=\"" + c.param("notify_uri") + "\"";
            c.reply(Json.obj("error_code", 0, "code", "success", "paydata", paydata, "order_id", o.id));
        } else {
            c.reply("<html><body><p>订单号：" + o.id + "</p><p>" + o.product + "：" + o.amount / 100.0 + "元</p></body></html>");
        }
    }

    private static Order order(StubServer.Call c, String kind) {
        return PayStore.add(c, c.params.getOrDefault("user_id", ""), kind, amount(c));
    }

    private String newPin() {
        lastPin = String.format("%06d", random.nextInt(1000000));
        return lastPin;
    }

    private static String sentTo(String phone) {
        return phone != null && phone.length() >= 4 ? "校验码已发送至尾号" + phone.substring(phone.length() - 4) + "的手机"
                : "校验码已发送";
    }
}
