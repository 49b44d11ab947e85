/*
 * Part of the backend stand-in (see Backend): the laundry model shared by the washer endpoints (rooms, washers with the
 * state the app reads, each user's collected rooms and own washers), seeded from stubs/backend/data/laundry.json, and
 * the home screen's endpoints (own washers, collected rooms, the user's running washes).
 * Other modules use the model through Laundry.get() and may add fields; whoever changes a washer's state over time
 * registers an updater, which runs on each washer before it is read.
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
import java.util.function.Consumer;

public class Laundry {

    /** ws_show_code values as the app acts on them (home list, room list, progress header). */
    public static final int IDLE = 1, FAULT = 2, LOCKED = 3, IN_USE = 4, DONE = 5, LOST = 6, UNBINDING = 7, STARTING = 10;
    /** work_status_code values the progress header reads under IN_USE. */
    public static final int WORK_IDLE = 1, WORK_RUNNING = 2, WORK_WAITING = 6, WORK_COMPLETED = 7;

    public static class Room {
        public String room_id;
        public String name;
        public String addr;
        public double lat;
        public double lng;
    }

    public static class Feature {
        public String feature_name;
        public int feature_id;
    }

    public static class Washer {
        public String washer_id;
        public String room_id;
        public String addr;
        /** Phone of the private washer's owner; null for a public washer. */
        public String owner;
        /** Phones of other users the owner let use the private washer. */
        public List<String> authPhones = new ArrayList<>();
        /** Deposit in fen. */
        public int deposit;
        public List<Feature> features = new ArrayList<>();
        /** Phone of the user who holds it now (locked, paid or washing); null when nobody does. */
        public String user;
        /** Lock: when it ends and its whole length, in milliseconds since the epoch / seconds. */
        public long lockUntil;
        public int lockSeconds;
        // The state as the app reads it (WashingStatusResp.WashDetail names).
        public int ws_show_code = IDLE;
        public String ws_show_msg = "空闲";
        public int work_status_code = WORK_IDLE;
        public String work_status_msg = "空闲";
        public int wash_mode_code;
        public String wash_mode_msg = "";
        public int wash_state_code;
        public String wash_state_msg = "";
        public int wash_remain_time;
        public int wash_cost_time;
        public int wash_exception_code;
        public String wash_exception_msg = "";
    }

    public static class Collect {
        public int id;
        public String phone;
        public String room_id;
    }

    private static class Seed {
        List<Room> rooms;
        List<Washer> washers;
        List<Collect> collects;
    }

    private static Laundry model;

    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Washer> washers = new LinkedHashMap<>();
    public final List<Collect> collects = new ArrayList<>();
    public int nextCollectId = 1;
    /** Run on a washer before each read (e.g. to move a wash on with the clock). */
    public final List<Consumer<Washer>> updaters = new ArrayList<>();

    public static Laundry get() {
        return model;
    }

    /** Back to the seed data (tests call it in @Before); updaters stay registered. */
    public static void reset() {
        synchronized (Backend.get()) {
            model.load();
        }
    }

    private void load() {
        File file = new File(System.getProperty("user.dir"), "stubs/backend/data/laundry.json");
        Seed seed;
        try {
            seed = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("laundry seed " + file, e);
        }
        rooms.clear();
        washers.clear();
        collects.clear();
        nextCollectId = 1;
        for (Room r : seed.rooms) {
            rooms.put(r.room_id, r);
        }
        // Gson builds each washer with its no-argument constructor, so fields the seed leaves out keep their defaults.
        for (Washer w : seed.washers) {
            washers.put(w.washer_id, w);
        }
        for (Collect c : seed.collects) {
            collect(c.phone, c.room_id);
        }
    }

    // ---- reads (each runs the updaters first)

    public Washer washer(String id) {
        Washer w = washers.get(id);
        if (w != null) {
            for (Consumer<Washer> u : updaters) {
                u.accept(w);
            }
        }
        return w;
    }

    public List<Washer> inRoom(String roomId) {
        List<Washer> list = new ArrayList<>();
        for (Washer w : new ArrayList<>(washers.values())) {
            if (w.owner == null && w.room_id.equals(roomId)) {
                list.add(washer(w.washer_id));
            }
        }
        return list;
    }

    public int idle(String roomId) {
        int n = 0;
        for (Washer w : inRoom(roomId)) {
            if (w.ws_show_code == IDLE) {
                n++;
            }
        }
        return n;
    }

    /** Private washers the user owns or may use. */
    public List<Washer> ownedBy(String phone) {
        List<Washer> list = new ArrayList<>();
        for (Washer w : new ArrayList<>(washers.values())) {
            if (phone.equals(w.owner) || w.authPhones.contains(phone)) {
                list.add(washer(w.washer_id));
            }
        }
        return list;
    }

    /** Washers the user holds now (locked, paid, washing). */
    public List<Washer> heldBy(String phone) {
        List<Washer> list = new ArrayList<>();
        for (Washer w : new ArrayList<>(washers.values())) {
            Washer now = washer(w.washer_id);
            if (phone.equals(now.user)) {
                list.add(now);
            }
        }
        return list;
    }

    public List<Collect> collectsOf(String phone) {
        List<Collect> list = new ArrayList<>();
        for (Collect c : collects) {
            if (c.phone.equals(phone)) {
                list.add(c);
            }
        }
        return list;
    }

    public Collect collect(String phone, String roomId) {
        for (Collect c : collectsOf(phone)) {
            if (c.room_id.equals(roomId)) {
                return c;
            }
        }
        Collect c = new Collect();
        c.id = nextCollectId++;
        c.phone = phone;
        c.room_id = roomId;
        collects.add(c);
        return c;
    }

    /** "is_myself" as the app reads it: the user owns the washer or holds it now. */
    public static boolean isMyself(Washer w, String phone) {
        return phone.equals(w.owner) || phone.equals(w.user) || w.authPhones.contains(phone);
    }

    /** A WashDetail as the app parses it, as seen by this user (also the run_state / further_info maps of the lists). */
    public static Map<String, Object> detail(Washer w, String phone) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("washer_id", w.washer_id);
        m.put("is_myself", isMyself(w, phone));
        m.put("work_status_code", w.work_status_code);
        m.put("work_status_msg", w.work_status_msg);
        m.put("ws_show_code", w.ws_show_code);
        m.put("ws_show_msg", w.ws_show_msg);
        m.put("wash_exception_code", w.wash_exception_code);
        m.put("wash_exception_msg", w.wash_exception_msg);
        m.put("wash_mode_code", w.wash_mode_code);
        m.put("wash_mode_msg", w.wash_mode_msg);
        m.put("wash_state_code", w.wash_state_code);
        m.put("wash_state_msg", w.wash_state_msg);
        m.put("wash_remain_time", w.wash_remain_time);
        m.put("wash_cost_time", w.wash_cost_time);
        return m;
    }

    // ---- the home screen's endpoints

    static void install(Backend b) {
        model = new Laundry();
        model.load();
        Laundry m = model;
        b.on("qk.app.qkier.com/washer/private/ownlist", r -> {
            String phone = b.users.auth(r).phone;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Washer w : m.ownedBy(phone)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("washer_id", w.washer_id);
                item.put("addr_detail", w.addr);
                item.put("run_state", detail(w, phone));
                item.put("owner", phone.equals(w.owner) ? 1 : 0);
                item.put("deposit", w.deposit);
                item.put("features", w.features);
                items.add(item);
            }
            Map<String, Object> a = Backend.ok();
            a.put("items", items);
            return a;
        });
        b.on("qk.app.qkier.com/uaction/collect/list", r -> {
            String phone = b.users.auth(r).phone;
            List<Map<String, Object>> data = new ArrayList<>();
            for (Collect c : m.collectsOf(phone)) {
                Room room = m.rooms.get(c.room_id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", c.id);
                item.put("room_id", c.room_id);
                item.put("room_name", room.name);
                item.put("addr", room.addr);
                item.put("all", m.inRoom(c.room_id).size());
                item.put("idle", m.idle(c.room_id));
                data.add(item);
            }
            Map<String, Object> a = Backend.ok();
            a.put("data", data);
            return a;
        });
        b.on("qk.app.qkier.com/washing/state/user/washing-status", r -> {
            String phone = b.users.auth(r).phone;
            List<Map<String, Object>> data = new ArrayList<>();
            for (Washer w : m.heldBy(phone)) {
                data.add(detail(w, phone));
            }
            Map<String, Object> a = Backend.ok();
            a.put("data", data);
            return a;
        });
    }
}
