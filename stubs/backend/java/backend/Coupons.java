/*
 * Part of the backend stand-in (see Backend): each user's coupons (host coupon.app.qkier.com). A user gets the coupons of
 * stubs/backend/data/coupons.json on first use; tests and other modules may give more with give(...).
 * Kinds (ctype): 1 recharge bonus and 4 recharge reduction (usable when the recharge reaches sum), 2 laundry price,
 * 3 free wash and 5 laundry discount (usable for wash mode lmode, 0 = every mode). States (cstate) as the app's three
 * tabs ask for them: 1 not used, 2 expired, 3 used. Amounts are in fen (0.01 yuan).
 */
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Coupons {

    public static final int UNUSED = 1, EXPIRED = 2, USED = 3;

    public static class Coupon {
        public String ccode;
        public int ctype;
        public int lmode;
        public int cstate;
        public int sum;
        public int discount;
        public int max_discount;
        public Map<String, Map<String, String>> time_range;
        public String use_range;
        public String source;
        /** Only in the data file: days of validity from today (negative: already ended). */
        transient int days;

        public boolean forRecharge() {
            return ctype == 1 || ctype == 4;
        }
    }

    private static class Seed {
        List<Map<String, Object>> perUser;
    }

    /** uid -> that user's coupons, newest first. */
    public static final Map<String, List<Coupon>> byUser = new LinkedHashMap<>();
    private static int nextCode = 1;

    public static void install(Backend b) {
        String host = "coupon.app.qkier.com";
        b.on(host + "/v1/count", r -> {
            Users.User u = b.users.auth(r);
            int cstate = intParam(r, "cstate");
            int n = 0;
            for (Coupon c : of(u)) {
                if (c.cstate == cstate) {
                    n++;
                }
            }
            Map<String, Object> m = Backend.ok();
            Map<String, Integer> data = new LinkedHashMap<>();
            data.put("count", n);
            m.put("data", data);
            return m;
        });
        b.on(host + "/v1/list", r -> {
            Users.User u = b.users.auth(r);
            int cstate = intParam(r, "cstate");
            int offset = intParam(r, "page_index");
            int size = intParam(r, "page_size");
            if (offset < 0 || size <= 0) {
                throw new Backend.Failure(403004, "参数错误");
            }
            List<Coupon> all = new ArrayList<>();
            for (Coupon c : of(u)) {
                if (c.cstate == cstate) {
                    all.add(c);
                }
            }
            return list(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
        });
        b.on(host + "/v1/recharge/list", r -> {
            Users.User u = b.users.auth(r);
            int sum = intParam(r, "sum");
            boolean usable = intParam(r, "usable") == 1;
            List<Coupon> out = new ArrayList<>();
            for (Coupon c : of(u)) {
                if (c.cstate == UNUSED && c.forRecharge() && usableForRecharge(c, sum) == usable) {
                    out.add(c);
                }
            }
            return list(out);
        });
        b.on(host + "/v1/laundry/list", r -> {
            Users.User u = b.users.auth(r);
            long modeId = Long.parseLong(r.param("mode_id") == null ? "0" : r.param("mode_id"));
            boolean usable = intParam(r, "usable") == 1;
            List<Coupon> out = new ArrayList<>();
            for (Coupon c : of(u)) {
                if (c.cstate == UNUSED && !c.forRecharge() && usableForLaundry(c, modeId) == usable) {
                    out.add(c);
                }
            }
            return list(out);
        });
    }

    public static boolean usableForRecharge(Coupon c, int sumFen) {
        return c.cstate == UNUSED && c.forRecharge() && sumFen >= c.sum;
    }

    public static boolean usableForLaundry(Coupon c, long modeId) {
        return c.cstate == UNUSED && !c.forRecharge() && (c.lmode == 0 || c.lmode == modeId);
    }

    /** The user's coupons, seeded from the data file on first use. */
    public static synchronized List<Coupon> of(Users.User u) {
        List<Coupon> list = byUser.get(u.uid);
        if (list == null) {
            list = new ArrayList<>();
            byUser.put(u.uid, list);
            Gson gson = new Gson();
            for (Map<String, Object> m : seed().perUser) {
                give(u, gson.fromJson(gson.toJson(m), Coupon.class), ((Number) m.get("days")).intValue());
            }
        }
        return list;
    }

    /** Gives the user a coupon valid from today for the given days (negative: ended that many days ago); returns it. */
    public static synchronized Coupon give(Users.User u, Coupon c, int days) {
        List<Coupon> list = of(u);
        c.ccode = "C" + (nextCode++);
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        Map<String, String> date = new LinkedHashMap<>();
        date.put("start", f.format(new Date(now - (days < 0 ? 30 : 0) * day)));
        date.put("end", f.format(new Date(now + days * day)));
        Map<String, String> time = new LinkedHashMap<>();
        time.put("start", "00:00");
        time.put("end", "23:59");
        c.time_range = new LinkedHashMap<>();
        c.time_range.put("date", date);
        c.time_range.put("time", time);
        list.add(0, c);
        return c;
    }

    /** The user's coupon with this code, or null. */
    public static Coupon find(Users.User u, String ccode) {
        for (Coupon c : of(u)) {
            if (c.ccode.equals(ccode)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> list(List<Coupon> coupons) {
        Map<String, Object> m = Backend.ok();
        Map<String, Object> data = new LinkedHashMap<>();
        if (!coupons.isEmpty()) { // an empty page has no list
            data.put("list", new ArrayList<>(coupons));
        }
        m.put("data", data);
        return m;
    }

    private static int intParam(Backend.Request r, String name) throws Backend.Failure {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            throw new Backend.Failure(403004, "参数错误: " + name);
        }
    }

    private static Seed seed;

    private static Seed seed() {
        if (seed == null) {
            try (Reader in = new FileReader(new File(System.getProperty("user.dir"), "stubs/backend/data/coupons.json"))) {
                seed = new Gson().fromJson(in, Seed.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return seed;
    }
}
