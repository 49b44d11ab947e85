/*
 * Part of the backend stand-in (see Backend): the IC cards (hosts api.cardservice.example and app.service.example, which
 * the IC screens pass in themselves, and qk.app.qkier.com's IC recharge items). Each card has a balance, its records
 * (coin > 0 a recharge, < 0 a payment; amounts in fen) and, when bound, the account it is bound to (by phone) and the
 * holder given when binding (ID number, phone, name). Seeded from stubs/backend/data/cards.json; reset() goes back to it.
 * A paid recharge order (pay-by-item) adds coin_normal + coin_award to the card with a record.
 */
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cards {

    static final String CARD = "api.cardservice.example";
    static final String APP = "app.service.example";
    /** The error text the app knows for a card number that doesn't exist. */
    public static final String NO_CARD = "卡号不存在";

    public static class Holder {
        public String identity_card;
        public String phone;
        public String name;
    }

    public static class Record {
        public String detail;
        /** Seconds since the epoch. */
        public long insert_tick;
        public int coin;
        public String id_card;
    }

    public static class Card {
        public String id_card;
        public int balance;
        /** Phone of the account the card is bound to; null when unbound. */
        public String user;
        public Holder holder;
        public List<Record> records = new ArrayList<>();
    }

    public static class Item {
        public int item_id;
        public int coin_normal;
        public int coin_award;
        public int pay_amount;
        public String title;
        public String summary;
    }

    private static class Seed {
        List<Item> items;
        List<Card> cards;
    }

    /** Cards by number. */
    public static final Map<String, Card> cards = new LinkedHashMap<>();
    public static final List<Item> items = new ArrayList<>();

    public static void install(Backend b) {
        reset();
        b.on(CARD + "/card/showbundlecard", r -> {
            Users.User u = b.users.auth(r);
            List<Map<String, String>> list = new ArrayList<>();
            for (Card c : cards.values()) {
                if (u.phone.equals(c.user)) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("id_card", c.id_card);
                    list.add(m);
                }
            }
            Map<String, Object> m = Backend.ok();
            m.put("detail", list);
            return m;
        });
        // flag: the card can be bound (it exists and nobody holds it); an unknown number says so in error.
        b.on(CARD + "/card/cardcheckbundle", r -> {
            b.users.auth(r);
            Card c = cards.get(r.field("id_card"));
            Map<String, Object> m = Backend.ok();
            m.put("flag", c != null && c.user == null);
            if (c == null) {
                m.put("error", NO_CARD);
            }
            return m;
        });
        b.on(CARD + "/card/cardbundle", r -> {
            Users.User u = b.users.auth(r);
            Card c = card(r);
            if (c.user != null) {
                throw new Backend.Failure(503001, "该卡已被绑定");
            }
            Holder h = holder(r);
            if (!h.identity_card.matches("\\d{15}|\\d{17}[0-9X]") || !h.phone.matches("1\\d{10}") || h.name.isEmpty()) {
                throw new Backend.Failure(503001, "持卡人信息不完整");
            }
            c.user = u.phone;
            c.holder = h;
            return Backend.ok();
        });
        // Only the account the card is bound to may unbind it, with the holder's details as given when binding.
        b.on(CARD + "/card/carduntie", r -> {
            Users.User u = b.users.auth(r);
            Card c = card(r);
            if (!u.phone.equals(c.user)) {
                throw new Backend.Failure(503001, "该卡未绑定到当前账号");
            }
            Holder h = holder(r);
            if (!h.identity_card.equals(c.holder.identity_card) || !h.phone.equals(c.holder.phone) || !h.name.equals(c.holder.name)) {
                throw new Backend.Failure(503001, "持卡人信息不符");
            }
            c.user = null;
            c.holder = null;
            Map<String, Object> m = Backend.ok();
            m.put("flag", true);
            m.put("balance", c.balance);
            return m;
        });
        b.on(APP + "/card/cardsorder/query", r -> {
            b.users.auth(r);
            Card c = cards.get(r.field("id_card"));
            Map<String, Object> m = Backend.ok();
            m.put("flag", c != null);
            m.put("balance", c == null ? 0 : c.balance);
            return m;
        });
        b.on(CARD + "/card/cardsorder/lookup", r -> {
            b.users.auth(r);
            return records(card(r).records);
        });
        b.on(CARD + "/card/cardsorder/lookupbyuserid", r -> {
            Users.User u = b.users.auth(r);
            List<Record> all = new ArrayList<>();
            for (Card c : cards.values()) {
                if (u.phone.equals(c.user)) {
                    all.addAll(c.records);
                }
            }
            all.sort((x, y) -> Long.compare(y.insert_tick, x.insert_tick));
            return records(all);
        });
        // An order for a recharge item (see Payments): a recharge coupon (ccode) must be usable for the item's coins.
        b.on(APP + "/card/pay-by-item", r -> {
            Users.User u = b.users.auth(r);
            Card c = card(r);
            Item it = item(r.json().has("item_id") ? r.json().get("item_id").getAsInt() : -1);
            if (it == null) {
                throw new Backend.Failure(503001, "充值金额不存在");
            }
            int payMode = r.json().has("pay_mode") ? r.json().get("pay_mode").getAsInt() : 0;
            String ccode = r.field("ccode");
            Coupons.Coupon coupon = null;
            if (ccode != null && !ccode.isEmpty()) {
                coupon = Coupons.find(u, ccode);
                if (coupon == null || !Coupons.usableForRecharge(coupon, it.coin_normal)) {
                    throw new Backend.Failure(Payments.BAD_COUPON, "优惠券不可用");
                }
            }
            Coupons.Coupon cp = coupon;
            int price = it.pay_amount - (cp != null && cp.ctype == 4 ? cp.discount : 0);
            Payments.Order o = Payments.create(u, payMode, price, () -> {
                addCoins(c.id_card, it.coin_normal + it.coin_award + (cp != null && cp.ctype == 1 ? cp.discount : 0), "IC卡充值");
                if (cp != null) {
                    cp.cstate = Coupons.USED;
                }
            });
            Map<String, Object> m = Backend.ok();
            m.put("orderid", o.orderid);
            m.put("pay_result", Payments.payResult(o));
            return m;
        });
        b.on("qk.app.qkier.com/recharge/card_item/query", r -> {
            b.users.auth(r);
            Map<String, Object> m = Backend.ok();
            m.put("items", items);
            return m;
        });
    }

    /** Back to the seed data (tests call it in @Before). */
    public static synchronized void reset() {
        Seed seed;
        File file = new File(System.getProperty("basedir", "."), "stubs/backend/data/cards.json");
        try {
            seed = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("cards seed " + file, e);
        }
        cards.clear();
        for (Card c : seed.cards) {
            for (Record rec : c.records) {
                rec.id_card = c.id_card;
            }
            cards.put(c.id_card, c);
        }
        items.clear();
        items.addAll(seed.items);
    }

    /** Adds coins to the card with a record (a paid recharge; negative for a payment). */
    public static synchronized void addCoins(String idCard, int coin, String detail) {
        Card c = cards.get(idCard);
        c.balance += coin;
        Record rec = new Record();
        rec.detail = detail;
        rec.insert_tick = System.currentTimeMillis() / 1000;
        rec.coin = coin;
        rec.id_card = idCard;
        c.records.add(0, rec);
    }

    public static Item item(int itemId) {
        for (Item i : items) {
            if (i.item_id == itemId) {
                return i;
            }
        }
        return null;
    }

    private static Card card(Backend.Request r) throws Backend.Failure {
        Card c = cards.get(r.field("id_card"));
        if (c == null) {
            throw new Backend.Failure(503001, NO_CARD);
        }
        return c;
    }

    private static Holder holder(Backend.Request r) {
        Holder h = new Holder();
        h.identity_card = r.field("identity_card") == null ? "" : r.field("identity_card");
        h.phone = r.field("phone") == null ? "" : r.field("phone");
        h.name = r.field("name") == null ? "" : r.field("name");
        return h;
    }

    private static Map<String, Object> records(List<Record> list) {
        Map<String, Object> m = Backend.ok();
        m.put("detail", new ArrayList<>(list));
        return m;
    }
}
