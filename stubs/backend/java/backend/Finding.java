/*
 * Part of the backend stand-in (see Backend): finding and binding washers, on Laundry's model (host qk.app.qkier.com).
 * Rooms near a point (within RADIUS_KM), the washers of a room, collecting a room to the home screen and dropping it,
 * applications for a public washer, and binding a private washer by its id. Private washers not yet bound to anyone
 * come from stubs/backend/data/finding.json: one without a deposit binds at once; one with a deposit answers 20401011
 * with washer_id and deposit (fen), and binds when its deposit order (Payments) is paid. An id nobody knows answers
 * 503001 ("not exist").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Finding {

    public static final int NOT_EXIST = 503001, BOUND_BY_OTHER = 503002, DEPOSIT_NEEDED = 20401011;
    public static final int NO_ROOM = 404001, NO_COLLECT = 404002, BAD_LOCATION = 400001;
    /** How far from the user a room counts as nearby. */
    public static final double RADIUS_KM = 3;

    /** A private washer no one has bound yet. */
    public static class Unbound {
        public String washer_id;
        public String addr;
        /** Deposit in fen; 0 binds without one. */
        public int deposit;
    }

    /** An application for a public washer near a point. */
    public static class Application {
        public String phone;
        public double lat;
        public double lng;
    }

    private static class Seed {
        List<Unbound> unbound;
    }

    public static final Map<String, Unbound> unbound = new LinkedHashMap<>();
    public static final List<Application> applications = new ArrayList<>();

    /** Back to the seed data (tests call it in @Before, with Laundry.reset()). */
    public static void reset() {
        synchronized (Backend.get()) {
            load();
        }
    }

    private static void load() {
        File file = new File(System.getProperty("basedir", "."), "stubs/backend/data/finding.json");
        Seed seed;
        try {
            seed = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("finding seed " + file, e);
        }
        unbound.clear();
        applications.clear();
        for (Unbound u : seed.unbound) {
            unbound.put(u.washer_id, u);
        }
    }

    static void install(Backend b) {
        load();
        String host = "qk.app.qkier.com";
        b.on(host + "/uaction/washroom/nearby/list", r -> {
            String phone = b.users.auth(r).phone;
            double lat = coordinate(r.param("lat"));
            double lng = coordinate(r.param("lng"));
            Laundry m = Laundry.get();
            List<Laundry.Room> near = new ArrayList<>();
            for (Laundry.Room room : m.rooms.values()) {
                if (km(lat, lng, room.lat, room.lng) <= RADIUS_KM) {
                    near.add(room);
                }
            }
            near.sort(Comparator.comparingDouble(room -> km(lat, lng, room.lat, room.lng)));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Laundry.Room room : near) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("room_id", room.room_id);
                item.put("name", room.name);
                item.put("addr_detail", room.addr);
                Laundry.Collect c = collectOf(m, phone, room.room_id);
                item.put("is_collect", c != null ? 1 : 0);
                item.put("collect_id", c != null ? c.id : 0);
                item.put("all", m.inRoom(room.room_id).size());
                item.put("idle", m.idle(room.room_id));
                items.add(item);
            }
            Map<String, Object> geoinfo = new LinkedHashMap<>();
            geoinfo.put("addr_format", String.format("北纬%.4f 东经%.4f", lat, lng));
            Map<String, Object> a = Backend.ok();
            a.put("items", items);
            a.put("geoinfo", geoinfo);
            return a;
        });
        b.on(host + "/washer/public/nearby/apply-open", r -> {
            Application app = new Application();
            app.phone = b.users.auth(r).phone;
            app.lat = coordinate(r.field("latitude"));
            app.lng = coordinate(r.field("longitude"));
            applications.add(app);
            return Backend.ok();
        });
        b.on(host + "/league/washer/list/byroom", r -> {
            String phone = b.users.auth(r).phone;
            Laundry m = Laundry.get();
            if (!m.rooms.containsKey(r.param("room_id"))) {
                throw new Backend.Failure(NO_ROOM, "洗衣房不存在");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Laundry.Washer w : m.inRoom(r.param("room_id"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("washerid", w.washer_id);
                item.put("addr", w.addr);
                item.put("further_info", Laundry.detail(w, phone));
                item.put("features", w.features);
                data.add(item);
            }
            Map<String, Object> a = Backend.ok();
            a.put("data", data);
            return a;
        });
        b.on(host + "/uaction/collect", r -> {
            String phone = b.users.auth(r).phone;
            Laundry m = Laundry.get();
            if (!m.rooms.containsKey(r.field("room_id"))) {
                throw new Backend.Failure(NO_ROOM, "洗衣房不存在");
            }
            Map<String, Object> a = Backend.ok();
            a.put("id", m.collect(phone, r.field("room_id")).id);
            return a;
        });
        b.on(host + "/uaction/collect/delete", r -> {
            String phone = b.users.auth(r).phone;
            JsonObject body = r.json();
            int id = body.has("id") ? body.get("id").getAsInt() : -1;
            Laundry m = Laundry.get();
            for (Laundry.Collect c : m.collectsOf(phone)) {
                if (c.id == id) {
                    m.collects.remove(c);
                    return Backend.ok();
                }
            }
            throw new Backend.Failure(NO_COLLECT, "未收藏该洗衣房");
        });
        b.on(host + "/washer/private/auth/selfbind", r -> {
            String phone = b.users.auth(r).phone;
            String id = r.field("washer_id");
            Unbound u = id == null ? null : unbound.get(id);
            if (u == null) {
                Laundry.Washer w = id == null ? null : Laundry.get().washer(id);
                if (w == null) {
                    throw new Backend.Failure(NOT_EXIST, "洗衣机不存在");
                }
                if (!phone.equals(w.owner)) {
                    throw new Backend.Failure(BOUND_BY_OTHER, "该洗衣机已被绑定");
                }
                return bound(w.washer_id);
            }
            if (u.deposit > 0) {
                Map<String, Object> a = bound(u.washer_id);
                a.put("code", DEPOSIT_NEEDED);
                a.put("msg", "需要支付押金");
                a.put("deposit", u.deposit);
                return a;
            }
            bind(u, phone);
            return bound(u.washer_id);
        });
        b.on(host + "/washer/private/bind/order", r -> {
            Users.User user = b.users.auth(r);
            JsonObject body = r.json();
            Unbound u = unbound.get(r.field("washer_id"));
            if (u == null) {
                throw new Backend.Failure(NOT_EXIST, "洗衣机不存在");
            }
            int payMode = body.has("pay_mode") ? body.get("pay_mode").getAsInt() : 0;
            Payments.Order o = Payments.create(user, payMode, u.deposit, () -> bind(u, user.phone));
            Map<String, Object> a = Backend.ok();
            a.put("orderid", o.orderid);
            a.put("pay_result", Payments.payResult(o));
            return a;
        });
    }

    /** Makes the unbound washer the user's own (a washer of Laundry's model with its deposit). */
    static void bind(Unbound u, String phone) {
        synchronized (Backend.get()) {
            if (unbound.remove(u.washer_id) == null) {
                return;
            }
            Laundry.Washer w = new Laundry.Washer();
            w.washer_id = u.washer_id;
            w.room_id = "";
            w.addr = u.addr;
            w.owner = phone;
            w.deposit = u.deposit;
            Laundry.get().washers.put(w.washer_id, w);
        }
    }

    private static Map<String, Object> bound(String washerId) {
        Map<String, Object> a = Backend.ok();
        a.put("washer_id", washerId);
        return a;
    }

    private static Laundry.Collect collectOf(Laundry m, String phone, String roomId) {
        for (Laundry.Collect c : m.collectsOf(phone)) {
            if (c.room_id.equals(roomId)) {
                return c;
            }
        }
        return null;
    }

    private static double coordinate(String value) throws Backend.Failure {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new Backend.Failure(BAD_LOCATION, "位置无效");
        }
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
