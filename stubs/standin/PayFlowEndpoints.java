// Stand-in for the pay servers behind the SMS pay dialog, the credit-card quick pay and the user config
// (api.example: mobile/user_config_v2, internal/sms_pay.json, internal/mobile_pay_status.json,
// quickpay/pay.json, quickpay/sms_code.json, quickpay/bind_cards.json, quickpay/unbind_card.json,
// user/bind_mobile.json; msdk.payservice.example: credit/acc_query.json). A plain pay and card binding
// server: orders are stored unpaid (status 11) and only a test's control call marks one paid; a card paid
// for with a new card number is bound to the user from then on. Control: /__stub/payflow/paid?order_id=
// (default: the latest order), /__stub/payflow/order (the latest order id), /__stub/payflow/code (the
// latest SMS code texted).
package standin;

import static standin.PayStore.amount;
import static standin.StubServer.empty;

import standin.PayStore.Order;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public final class PayFlowEndpoints implements StubServer.Endpoints {
    private static final String API = "api.example";
    private static final int VERIFY_AMOUNT = 20000;
    private static final int MAX_CODES = 5;
    private static final int MAX_TRIES = 3;

    /** The shared order book (PayStore), which the pay records read too. */
    private final Map<String, Order> orders = PayStore.ORDERS;
    /** user id -> bound cards, each {bind_id, token, card_no, bank_code, bank_name, status, high_risk}. */
    private final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    /** access token -> user id, as seen on requests that carry both. */
    private final Map<String, String> tokenUsers = new HashMap<>();
    /** quick-pay codes by access token: {code, tries}; codes texted by access token. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Integer> codeCounts = new HashMap<>();
    /** bind codes by user id + phone; bound phones by user id. */
    private final Map<String, String> bindCodes = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>();
    private String lastCode;
    private int nextCard = 1;
    private final SecureRandom random = new SecureRandom();

    @Override
    public void reset() {
        cards.clear();
        tokenUsers.clear();
        codes.clear();
        codeCounts.clear();
        bindCodes.clear();
        phones.clear();
        lastCode = null;
    }

    @Override
    public boolean handle(StubServer.Call c) throws IOException {
        if (c.host.equals("__stub") && c.path.startsWith("/payflow/")) {
            control(c);
            return true;
        }
        String token = c.param("access_token");
        String user = c.param("user_id");
        if (!empty(token) && !empty(user) && !user.equals(token)) {
            tokenUsers.put(token, user);
        }
        if (c.is(API, "/mobile/user_config_v2")) {
            String key = StubCrypto.decryptUrlSafe(String.valueOf(c.param("k")));
            Map<String, String> q = StubServer.form(StubCrypto.aes(Cipher.DECRYPT_MODE, c.param("d"), key));
            String userId = q.getOrDefault("user_id", "");
            boolean paid = PayStore.of(userId).stream().anyMatch(o -> o.status == 0);
            Json config = userId.isEmpty() ? Json.obj("error_code", 1, "error", "缺少用户")
                    : Json.obj("error_code", 0, "need_guide", paid ? 0 : 1,
                    "can_use_sms", q.getOrDefault("app_key", "").isEmpty() ? 0 : 1,
                    "modules", Json.obj("customer_service", 3), "credit_verify_amount", VERIFY_AMOUNT,
                    "credit_reload_multi", 1, "bind_cards", Json.obj("succ", 1, "cards", cardsOf(userId)));
            c.reply(StubCrypto.aes(Cipher.ENCRYPT_MODE, config.toString(), key));
        } else if (c.is("msdk.payservice.example", "/credit/acc_query.json")) {
            String key = StubCrypto.decryptUrlSafe(String.valueOf(c.param("k")));
            Map<String, String> q = StubServer.form(StubCrypto.aes(Cipher.DECRYPT_MODE, c.param("d"), key));
            String userId = q.getOrDefault("user_id", "");
            // the paid pay-later (CREDIT_MO9) orders are the debt, due 7 days after the first of them
            long debt = PayStore.paidAmount(userId, "CREDIT_MO9") / 100;
            long since = PayStore.of(userId).stream().filter(o -> o.status == 0 && "CREDIT_MO9".equals(o.kind))
                    .mapToLong(o -> o.paid).min().orElse(System.currentTimeMillis() / 1000);
            Json info = userId.isEmpty() || q.getOrDefault("access_token", "").isEmpty()
                    ? Json.obj("error_code", 1, "error_msg", "参数错误")
                    : Json.obj("error_code", 0, "mobile", phones.getOrDefault(userId, ""), "credit_level", 1,
                    "credit_limit", "500", "credit_balance", String.valueOf(500 - debt), "acct_balance",
                    String.valueOf(-debt), "repayment_date", "",
                    "repayment_days", 7 - (System.currentTimeMillis() / 1000 - since) / 86400, "repayment_url", "https://pay.example/repay", "credit_min_limit", 0,
                    "credit_max_limit", 5000, "credit_min_level", 1, "credit_max_level", 5);
            c.reply(StubCrypto.aes(Cipher.ENCRYPT_MODE, info.toString(), key));
        } else if (c.is(API, "/internal/sms_pay.json")) {
            String info = c.param("pay_info1");
            if (info == null || info.length() != 30 || amount(c) <= 0 || empty(user)) {
                c.reply(Json.obj("error_code", 1, "error", "短信支付参数错误"));
            } else {
                c.reply(Json.obj("error_code", 0, "order_id", PayStore.add(c, user, "SMS", amount(c)).id));
            }
        } else if (c.is(API, "/quickpay/pay.json")) {
            quickPay(c, user, token);
        } else if (c.is(API, "/internal/mobile_pay_status.json")) {
            Order o = orders.get(c.param("order_id"));
            if (o == null) {
                c.reply(Json.obj("error_code", 0, "status_code", 1, "status_text", "订单不存在"));
            } else {
                c.reply(Json.obj("error_code", 0, "status_code", o.status, "status_text",
                        o.status == 0 ? "支付成功" : "处理中",
                        "is_bind", o.bound ? 1 : 0, "amount", o.amount));
            }
        } else if (c.is(API, "/quickpay/sms_code.json")) {
            Map<String, Object> info = quickInfo(c);
            int count = codeCounts.getOrDefault(token, 0);
            if (empty(token)) {
                c.reply(Json.obj("error_code", 1, "error", "请先登录"));
            } else if (count >= MAX_CODES) {
                c.reply(Json.obj("error_code", 20, "error", "今日获取校验码次数已达上限"));
            } else {
                codeCounts.put(token, count + 1);
                codes.put(token, new String[]{newCode(), "0"});
                String phone = String.valueOf(info.getOrDefault("phone", ""));
                c.reply(Json.obj("error_code", 0, "interval", 60, "error",
                        phone.length() >= 4 ? "校验码已发送至尾号" + phone.substring(phone.length() - 4) + "的手机"
                                : "校验码已发送至您银行预留的手机"));
            }
        } else if (c.is(API, "/quickpay/bind_cards.json")) {
            c.reply(empty(user) ? Json.obj("error_code", 1) : Json.obj("error_code", 0, "cards", cardsOf(user)));
        } else if (c.is(API, "/quickpay/unbind_card.json")) {
            String owner = tokenUsers.getOrDefault(user, user);
            Object bindId = quickInfo(c).get("bind_id");
            List<Map<String, Object>> list = cardsOf(owner);
            if (bindId == null || !list.removeIf(card -> bindId.equals(card.get("bind_id")))) {
                c.reply(Json.obj("error_code", 1, "error_msg", "银行卡不存在"));
            } else {
                c.reply(Json.obj("error_code", 0, "error_msg", "", "bind_id", bindId));
            }
        } else if (c.is(API, "/user/bind_mobile.json")) {
            bindMobile(c, user);
        } else {
            return false;
        }
        return true;
    }

    private void quickPay(StubServer.Call c, String user, String token) throws IOException {
        Map<String, Object> info = quickInfo(c);
        String bindId = (String) info.get("bind_id");
        String cardNo = String.valueOf(info.getOrDefault("card_no", ""));
        long amount = amount(c);
        if (empty(user) || amount <= 0) {
            c.reply(Json.obj("error_code", 1, "error", "支付参数错误"));
            return;
        }
        if (bindId != null) {
            if (cardsOf(user).stream().noneMatch(card -> bindId.equals(card.get("bind_id")))) {
                c.reply(Json.obj("error_code", 1, "error", "银行卡不存在，请重新绑定"));
                return;
            }
        } else if (!cardNo.matches("\\d{13,19}") || info.get("expiry") == null || info.get("cvv") == null
                || info.get("phone") == null) {
            c.reply(Json.obj("error_code", 1, "error", "请填写完整的信用卡信息"));
            return;
        } else if ("345".indexOf(cardNo.charAt(0)) < 0) {
            c.reply(Json.obj("error_code", 4015, "error", "该卡不是信用卡，请换一张信用卡"));
            return;
        }
        boolean needCode = bindId == null || amount >= VERIFY_AMOUNT || info.get("imei") == null;
        Object code = info.get("sms_code");
        if (needCode && code == null) {
            c.reply(Json.obj("error_code", 4011, "error", "为了您的支付安全，请输入短信校验码"));
            return;
        }
        if (code != null) {
            String[] issued = codes.get(token);
            if (issued == null) {
                c.reply(Json.obj("error_code", 4013, "error", "校验码已失效，请重新获取"));
                return;
            }
            if (!issued[0].equals(code)) {
                int tries = Integer.parseInt(issued[1]) + 1;
                issued[1] = String.valueOf(tries);
                if (tries >= MAX_TRIES) {
                    codes.remove(token);
                    c.reply(Json.obj("error_code", 4014, "error", "校验码错误次数过多，请使用其他支付方式"));
                } else {
                    c.reply(Json.obj("error_code", 4012, "error", "校验码错误，请重新输入"));
                }
                return;
            }
            codes.remove(token);
        }
        Order o = PayStore.add(c, user, "CREDIT_QUICKPAY", amount);
        o.cardNo = bindId == null ? cardNo : null;
        c.reply(Json.obj("error_code", 0, "order_id", o.id));
    }

    private void bindMobile(StubServer.Call c, String user) throws IOException {
        String mobile = String.valueOf(c.param("mobile"));
        String code = c.param("sms_code");
        if (empty(user) || !mobile.matches("1\\d{10}")) {
            c.reply(Json.obj("errno", 1, "errmsg", "手机号格式不正确"));
        } else if (empty(code)) {
            bindCodes.put(user + "|" + mobile, newCode());
            c.reply(Json.obj("errno", 0, "errmsg", "校验码已发送"));
        } else if (!code.equals(bindCodes.get(user + "|" + mobile))) {
            c.reply(Json.obj("errno", 2, "errmsg", "校验码错误"));
        } else {
            bindCodes.remove(user + "|" + mobile);
            phones.put(user, mobile);
            c.reply(Json.obj("errno", 0, "errmsg", "绑定成功", "mobile", mobile));
        }
    }

    private void control(StubServer.Call c) throws IOException {
        String id = c.param("order_id");
        Order o = id != null ? orders.get(id) : null;
        if (o == null && id == null) {
            for (Order each : orders.values()) {
                o = each;
            }
        }
        switch (c.path) {
            case "/payflow/paid":
                if (o == null) {
                    c.reply("no order");
                    return;
                }
                o.status = 0;
                o.paid = System.currentTimeMillis() / 1000;
                if (o.cardNo != null && !o.bound) {
                    o.bound = true;
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("bind_id", "B" + nextCard++);
                    card.put("token", "T" + o.id);
                    card.put("card_no", "**** **** **** " + o.cardNo.substring(o.cardNo.length() - 4));
                    card.put("bank_code", "CREDIT");
                    card.put("bank_name", "信用卡");
                    card.put("status", 1);
                    card.put("high_risk", 0);
                    cardsOf(o.userId).add(card);
                }
                c.reply(o.id);
                return;
            case "/payflow/order":
                c.reply(o == null ? "" : o.id);
                return;
            case "/payflow/code":
                c.reply(String.valueOf(lastCode));
                return;
            default:
                c.reply("unknown control " + c.path);
        }
    }

    private List<Map<String, Object>> cardsOf(String user) {
        return cards.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private String newCode() {
        lastCode = String.format("%06d", random.nextInt(1000000));
        return lastCode;
    }

    /** The request's quick_info: RSA-encrypted JSON of the device and the card; empty when absent. */
    private static Map<String, Object> quickInfo(StubServer.Call c) {
        String text = c.param("quick_info") == null ? null : StubCrypto.decryptUrlSafe(c.param("quick_info"));
        Map<String, Object> info = text == null ? null : Json.object(text);
        return info == null ? new HashMap<>() : info;
    }
}
