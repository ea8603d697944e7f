// Stand-in for the pay center's servers on openapi.payservice.example: page/mobile_config_v3.json (the
// pay types on offer), page/mobile_pay_guide.json (a pay type's explanation) and user/coin_balance.json
// (the account's 360 coin balance). The offered types, the guides and the balances are kept in memory.
// Control: /__stub/paycenter/types?codes=A,B[&card_options=F,G] (offer these types, in this order, and
// these prepaid card denominations; a new last_modified),
// /__stub/paycenter/guide?bank_code=X&text=T, /__stub/paycenter/coins?user_id=U&balance=N.
package standin;

import static standin.StubServer.empty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PayCenterEndpoints implements StubServer.Endpoints {
    private static final String HOST = "openapi.payservice.example";
    private static final List<String> DEFAULT_TYPES = Arrays.asList("zfb", "CREDIT_QUICKPAY", "MOBILE_PAYPALM", "360bi", "MOBILE_CARD");

    /** Every type this server knows: code, name, money type, min and max (fen), tips, button, hint, default amount. */
    private static final Object[][] CATALOGUE = {
            {"zfb", "支付宝钱包", 0, 100, 10000000, "确认无误后去支付宝付款", "去支付宝付款", "", 5000},
            {"CREDIT_QUICKPAY", "信用卡快捷支付", 0, 100, 500000, "", "立即支付", "", 5000},
            {"MOBILE_PAYPALM", "储蓄卡支付", 0, 100, 100000, "单笔支付金额大于1000元时，请使用其它方式付款", "立即支付", "", 5000},
            {"360bi", "360币", 1, 100, 9999900, "若余额不足，请去电脑上充值", "立即支付", "", 5000},
            {"MOBILE_CARD", "手机充值卡", 0, 1000, 50000, "所选面值与卡实际面值不符时，卡内余额将充入360币", "立即支付", "CARD", 5000},
            {"JCARD", "骏网一卡通", 0, 500, 300000, "", "立即支付", "JCARD", 5000},
            {"CREDIT_MO9", "先玩后付", 0, 100, 300000, "先玩后付，先消费后还款，不扣话费", "立即支付", "", 2000},
    };
    private static final String[] BANKS = {"CMB~招商银行", "ICBC~工商银行", "CCB~建设银行", "ABC~农业银行", "BOC~中国银行", "COMM~交通银行"};

    private static final String CARD_OPTIONS = "1000,2000,3000,5000,10000,30000,50000";
    private List<String> offered = new ArrayList<>(DEFAULT_TYPES);
    private long lastModified = 1;
    private String cardOptions = CARD_OPTIONS;
    private final Map<String, String> guides = new HashMap<>();
    private final Map<String, Long> coins = new HashMap<>();

    @Override
    public void reset() {
        offered = new ArrayList<>(DEFAULT_TYPES);
        lastModified = 1;
        cardOptions = CARD_OPTIONS;
        guides.clear();
        coins.clear();
    }

    @Override
    public boolean handle(StubServer.Call c) throws IOException {
        if (c.is("__stub", "/paycenter/types")) {
            offered = new ArrayList<>(Arrays.asList(c.param("codes").split(",")));
            cardOptions = empty(c.param("card_options")) ? CARD_OPTIONS : c.param("card_options");
            lastModified++;
            c.reply("ok");
        } else if (c.is("__stub", "/paycenter/guide")) {
            guides.put(c.param("bank_code"), c.param("text"));
            c.reply("ok");
        } else if (c.is("__stub", "/paycenter/coins")) {
            coins.put(c.param("user_id"), Long.parseLong(c.param("balance")));
            c.reply("ok");
        } else if (c.is(HOST, "/page/mobile_config_v3.json")) {
            c.reply(config(c));
        } else if (c.is(HOST, "/page/mobile_pay_guide.json")) {
            c.reply(guide(c.param("bank_code")));
        } else if (c.is(HOST, "/user/coin_balance.json")) {
            c.reply(balance(c));
        } else {
            return false;
        }
        return true;
    }

    private Json config(StubServer.Call c) {
        if (empty(c.param("user_id")) || empty(c.param("app_key"))) {
            return Json.obj("error_code", 1, "error_msg", "参数错误");
        }
        List<Object> records = new ArrayList<>();
        for (String code : offered) {
            Object[] t = find(code);
            if (t == null) {
                continue;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("bank_code", t[0]);
            r.put("name", t[1]);
            r.put("money_type", t[2]);
            r.put("min_money", t[3]);
            r.put("max_money", t[4]);
            r.put("tips", t[5]);
            r.put("action_text", t[6]);
            r.put("hint", t[7]);
            r.put("flag", "CARD".equals(t[7]) ? 1 : 0);
            r.put("rate", "1");
            r.put("default_money", t[8]);
            r.put("options", Json.arr((Object[]) ("MOBILE_CARD".equals(code)
                    ? cardOptions.split(",")
                    : new String[]{"500", "1000", "2000", "5000", "10000", "20000", "50000"})));
            if ("CREDIT_QUICKPAY".equals(code) || "MOBILE_PAYPALM".equals(code)) {
                List<Object> banks = new ArrayList<>();
                for (String b : BANKS) {
                    String[] p = b.split("~");
                    banks.add(Json.obj("code", p[0], "name", p[1]));
                }
                r.put("banks", Json.arr(banks));
            }
            records.add(r);
        }
        return Json.obj("error_code", 0, "last_modified", lastModified, "records", Json.arr(records));
    }

    private Json guide(String code) {
        Object[] t = code == null ? null : find(code);
        if (t == null) {
            return Json.obj("error_code", 1, "error_msg", "不支持的支付方式");
        }
        String text = guides.get(code);
        if (text == null) {
            text = "•" + t[1] + "单笔最低" + ((Integer) t[3] / 100) + "元，最高" + ((Integer) t[4] / 100) + "元";
        }
        return Json.obj("error_code", 0, "guide", text);
    }

    private Json balance(StubServer.Call c) {
        String user = c.param("user_id");
        if (empty(user) || empty(c.param("access_token"))) {
            return Json.obj("error_code", 1, "error_msg", "参数错误");
        }
        // coins (1 coin = 100 fen) less what the paid 360bi orders took
        return Json.obj("error_code", 0, "balance", coins.getOrDefault(user, 0L) - PayStore.paidAmount(user, "360bi") / 100);
    }

    private static Object[] find(String code) {
        for (Object[] t : CATALOGUE) {
            if (t[0].equals(code)) {
                return t;
            }
        }
        return null;
    }
}
