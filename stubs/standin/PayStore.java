// Stand-in helper (the pay servers' one order book): the orders the pay stand-ins take, kept where every
// stand-in can read them (the pay records of AccountSettingEndpoints). In memory; emptied when a server
// starts and on /__stub/reset.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PayStore {

    public static final class Order {
        public String id;
        public String userId;
        /** The pay type code, e.g. SMS, CREDIT_QUICKPAY. */
        public String kind;
        /** In fen. */
        public long amount;
        public String cardNo;
        public String product = "";
        /** 11 unpaid, 0 paid. */
        public int status = 11;
        public boolean bound;
        /** Seconds. */
        public final long created = System.currentTimeMillis() / 1000;
        /** Seconds; 0 until paid. */
        public long paid;
    }

    /** Order id -> order, in the order taken. Only the server's one dispatcher thread uses it. */
    public static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static long nextId;

    private PayStore() {
    }

    static void clear() {
        ORDERS.clear();
        nextId = 1000000000000001L;
    }

    /** Takes a new order, unpaid, for the product that the request names. */
    static Order add(StubServer.Call c, String userId, String kind, long amount) {
        Order o = new Order();
        o.id = String.valueOf(nextId++);
        o.userId = userId;
        o.kind = kind;
        o.amount = amount;
        o.product = c.params.getOrDefault("product_name", "");
        ORDERS.put(o.id, o);
        return o;
    }

    /** The request's amount in fen; 0 when it has none. */
    static long amount(StubServer.Call c) {
        return StubServer.number(c.param("amount"), 0);
    }

    /** The user's orders, the newest first. */
    public static List<Order> of(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : ORDERS.values()) {
            if (o.userId != null && o.userId.equals(userId)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** What the user's paid orders of this pay type come to, in fen. */
    public static long paidAmount(String userId, String kind) {
        long sum = 0;
        for (Order o : of(userId)) {
            sum += o.status == 0 && kind.equals(o.kind) ? o.amount : 0;
        }
        return sum;
    }
}
