// Stand-in for the pay records query of the account settings (openapi.payservice.example:
// user/pay_records.json): one page of the user's orders as the pay stand-ins took them (PayStore), the
// newest first, filtered by type (0 all, 1 paid, 2 not paid). Bound cards, unbinding and phone binding are
// answered by PayFlowEndpoints.
package standin;

import static standin.StubServer.empty;
import static standin.StubServer.number;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AccountSettingEndpoints implements StubServer.Endpoints {
    private static final Map<String, String> TYPE_NAMES = Map.of("SMS", "短信支付", "CREDIT_QUICKPAY", "信用卡快捷支付",
            "CREDIT_MO9", "先玩后付", "zfb", "支付宝钱包", "360bi", "360币", "MOBILE_CARD", "手机充值卡",
            "JCARD", "骏网一卡通", "MOBILE_PAYPALM", "储蓄卡支付");

    public AccountSettingEndpoints() {
        // A new server starts with no orders.
        PayStore.clear();
    }

    @Override
    public void reset() {
        PayStore.clear();
    }

    @Override
    public boolean handle(StubServer.Call c) throws IOException {
        if (!c.is("openapi.payservice.example", "/user/pay_records.json")) {
            return false;
        }
        String user = c.param("user_id");
        if (empty(user) || empty(c.param("access_token"))) {
            c.reply(Json.obj("error_code", 1, "error_msg", "参数错误"));
            return true;
        }
        String type = String.valueOf(c.param("type"));
        int page = Math.max(1, number(c.param("page"), 1));
        int count = Math.max(1, number(c.param("count"), 10));
        List<PayStore.Order> matching = new ArrayList<>();
        for (PayStore.Order o : PayStore.of(user)) {
            if (type.equals("1") ? o.status == 0 : !type.equals("2") || o.status != 0) {
                matching.add(o);
            }
        }
        List<Object> records = new ArrayList<>();
        for (int i = (page - 1) * count; i < matching.size() && i < page * count; i++) {
            PayStore.Order o = matching.get(i);
            String typeName = TYPE_NAMES.getOrDefault(o.kind, o.kind);
            records.add(Json.obj("id", o.id, "status", o.status, "created_time", o.created, "success_time", o.paid,
                    "amount", o.amount, "pay_type", o.kind, "pay_type_name", typeName,
                    "product_name", empty(o.product) ? "游戏充值" : o.product,
                    "status_text", o.status == 0 ? "充值成功" : "处理中"));
        }
        c.reply(Json.obj("error_code", 0, "total", matching.size(), "records", Json.arr(records)));
        return true;
    }
}
