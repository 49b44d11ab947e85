/*
 * Part of the backend stand-in (see Backend): wallet balances, recharge items and payment orders (host qk.app.qkier.com).
 * Balances start from stubs/backend/data/wallet.json (per phone, else balanceDefault) and live in Users.User.balance
 * (coins); the app reads them in fen of a coin (balance["2"]).
 *
 * Orders, for every module that takes a payment (wallet, IC recharge, washer deposit, washing):
 *   Payments.Order o = Payments.create(user, payMode, amountFen, () -> { what paying gives });
 *   answer.put("orderid", o.orderid); answer.put("pay_result", Payments.payResult(o));
 * payMode 1 is WeChat, 2 Alipay (pay_code 2: the app goes to the pay app, whose stand-in answers unpaid unless a test
 * says otherwise). Any other mode is paid at once from the balance (pay_code 1, or 0 when the balance is short).
 * Then pay-confirm answers 203003 ("processing") processingPolls times and confirms (runs the order's effect once);
 * cancel (pay_id) ends an unpaid order.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Payments {

    public static final int WECHAT = 1, ALIPAY = 2;
    public static final int PROCESSING = 203003, NO_ORDER = 203001, BAD_COUPON = 203002;

    /** How many confirm queries of a paid order answer 203003 before it is confirmed. */
    public static int processingPolls = 1;

    public static class Item {
        public int item_id;
        public int coin_normal;
        public int coin_award;
        public int pay_amount;
        public String title;
        public String summary;
    }

    public static class Order {
        public String orderid;
        public String pay_id;
        public String uid;
        public int payMode;
        public int amountFen;
        /** "unpaid", "paid" (effect applied), "cancelled". */
        public String state = "unpaid";
        public int confirmQueries;
        Runnable onPaid;
    }

    private static class WalletData {
        double balanceDefault;
        Map<String, Double> balances;
        List<Item> items;
    }

    public static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Set<String> seeded = new HashSet<>();
    private static int nextOrder = 1;
    private static WalletData data;

    public static void install(Backend b) {
        String host = "qk.app.qkier.com";
        b.on(host + "/wallet/balance/query", r -> {
            Users.User u = b.users.auth(r);
            Map<String, Object> m = Backend.ok();
            Map<String, Integer> balance = new LinkedHashMap<>();
            balance.put("2", (int) Math.round(balance(u) * 100));
            m.put("balance", balance);
            return m;
        });
        b.on(host + "/recharge/item/query", r -> {
            b.users.auth(r);
            Map<String, Object> m = Backend.ok();
            m.put("items", data().items);
            return m;
        });
        b.on(host + "/recharge/payment/pay-by-item", r -> {
            Users.User u = b.users.auth(r);
            JsonObject body = r.json();
            int itemId = body.has("item_id") ? body.get("item_id").getAsInt() : -1;
            int payMode = body.has("pay_mode") ? body.get("pay_mode").getAsInt() : 0;
            String ccode = r.field("ccode");
            Map<String, Object> m = Backend.ok();
            Item item = null;
            for (Item i : data().items) {
                if (i.item_id == itemId) {
                    item = i;
                }
            }
            if (item == null) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("pay_code", 3);
                result.put("pay_mode", payMode);
                m.put("pay_result", result);
                return m;
            }
            Coupons.Coupon coupon = null;
            if (ccode != null && !ccode.isEmpty()) {
                coupon = Coupons.find(u, ccode);
                if (coupon == null || !Coupons.usableForRecharge(coupon, item.coin_normal)) {
                    throw new Backend.Failure(BAD_COUPON, "优惠券不可用");
                }
            }
            final Item it = item;
            final Coupons.Coupon cp = coupon;
            int price = item.pay_amount - (cp != null && cp.ctype == 4 ? cp.discount : 0);
            Order o = create(u, payMode, price, () -> {
                balance(u);
                u.balance += (it.coin_normal + it.coin_award + (cp != null && cp.ctype == 1 ? cp.discount : 0)) / 100.0;
                if (cp != null) {
                    cp.cstate = Coupons.USED;
                }
            });
            m.put("orderid", o.orderid);
            m.put("pay_result", payResult(o));
            return m;
        });
        b.on(host + "/payment/user/cancel", r -> {
            b.users.auth(r);
            String payId = r.field("pay_id");
            for (Order o : orders.values()) {
                if (o.pay_id.equals(payId)) {
                    if ("unpaid".equals(o.state)) {
                        o.state = "cancelled";
                    }
                    return Backend.ok();
                }
            }
            throw new Backend.Failure(NO_ORDER, "订单不存在");
        });
        b.on(host + "/payment/pay-confirm", r -> {
            Users.User u = b.users.auth(r);
            Order o = orders.get(r.param("orderid"));
            if (o == null || !o.uid.equals(u.uid) || "cancelled".equals(o.state)) {
                throw new Backend.Failure(NO_ORDER, "订单不存在");
            }
            if (!"paid".equals(o.state) && o.confirmQueries++ < processingPolls) {
                throw new Backend.Failure(PROCESSING, "支付处理中");
            }
            paid(o);
            return Backend.ok();
        });
    }

    /** A new unpaid order of the user; onPaid runs once when it is paid. */
    public static synchronized Order create(Users.User u, int payMode, int amountFen, Runnable onPaid) {
        Order o = new Order();
        int n = nextOrder++;
        o.orderid = "O" + (100000 + n);
        o.pay_id = "P" + (100000 + n);
        o.uid = u.uid;
        o.payMode = payMode;
        o.amountFen = amountFen;
        o.onPaid = onPaid;
        orders.put(o.orderid, o);
        if (payMode != WECHAT && payMode != ALIPAY && balance(u) * 100 >= amountFen) {
            u.balance -= amountFen / 100.0;
            paid(o);
        }
        return o;
    }

    /** The pay_result the app reads: pay_code (2: go to the pay app, 1: paid, 0: not paid), pay_mode, pay_id, prepay. */
    public static Map<String, Object> payResult(Order o) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pay_mode", o.payMode);
        result.put("pay_id", o.pay_id);
        if (o.payMode == WECHAT) {
            Map<String, Object> prepay = new LinkedHashMap<>();
            prepay.put("appid", "wx-standin");
            prepay.put("partnerid", "1000000001");
            prepay.put("prepayid", "wx" + o.pay_id);
            prepay.put("package", "Sign=WXPay");
            prepay.put("noncestr", o.orderid);
            prepay.put("timestamp", System.currentTimeMillis() / 1000);
            // The sign is a fixed string in this stub, unlike a real WeChat Pay prepay answer,
            // whose sign is computed over these fields with the merchant's key.
            prepay.put("sign", "standin");
            result.put("prepay", prepay);
            result.put("pay_code", 2);
        } else if (o.payMode == ALIPAY) {
            Map<String, Object> prepay = new LinkedHashMap<>();
            // This order string holds only the trade number and the amount, unlike a real Alipay
            // app-pay order string, which also carries the app id, the method, the business
            // content and a signature.
            prepay.put("order_string", "out_trade_no=" + o.orderid + "&total_amount=" + o.amountFen / 100.0);
            result.put("prepay", prepay);
            result.put("pay_code", 2);
        } else {
            result.put("pay_code", "paid".equals(o.state) ? 1 : 0);
        }
        return result;
    }

    /** Marks the order paid and applies its effect (once). */
    public static synchronized void paid(Order o) {
        if (!"paid".equals(o.state)) {
            o.state = "paid";
            if (o.onPaid != null) {
                o.onPaid.run();
            }
        }
    }

    /** The user's balance in coins, seeded from the data file on first use. */
    public static synchronized double balance(Users.User u) {
        if (seeded.add(u.uid)) {
            Double b = data().balances.get(u.phone);
            u.balance = b != null ? b : data().balanceDefault;
        }
        return u.balance;
    }

    public static synchronized List<Item> items() {
        return data().items;
    }

    private static WalletData data() {
        if (data == null) {
            try (Reader in = new FileReader(new File(System.getProperty("user.dir"), "stubs/backend/data/wallet.json"))) {
                data = new Gson().fromJson(in, WalletData.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }
}
