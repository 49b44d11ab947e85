/*
 * Part of the backend stand-in (see Backend): washing on the laundry model of Laundry (host qk.app.qkier.com).
 * Locks (lock / unlock, each with its end time; a lock not paid for in time frees the washer), the wash modes and
 * prices of each washer (stubs/backend/data/washing.json: "modes" for every washer, "washerModes" for the washers
 * with their own list), create-and-pay of a wash on the washer the user has locked (paid from the balance through
 * Payments, less the coupon as its kind says; the washer then runs the mode), and the washer's state, which moves on
 * with the clock: remaining and spent minutes from the start time and the mode's length, then done.
 * It also stands in for the push server's message about a washer (pushBody), as the push SDKs hand it to the app.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Washing {

    public static final int NO_WASHER = 404001, ALREADY_LOCKED = 503001, NOT_LOCKED = 503002, BAD_PARAM = 403004;
    /** pay_code of the answer (constants/LoginConstants): paid and started, balance too short. */
    public static final int PAID = 1, SHORT_BALANCE = 3;
    /** Minutes a finished wash stays "done" for its user before the washer is free again. */
    public static int doneMinutes = 10;

    public static class Mode {
        public int mode_id;
        public String mode_name;
        public String mode_desc;
        public int cashcoin;
        public int qbcoin;
        /** Length of the wash; only the stand-in reads it. */
        public transient int minutes;
    }

    /** A wash: its washer, mode, order, when it started (ms since the epoch). */
    public static class Run {
        /** The washer object of the model (Laundry.reset() replaces them, which ends the run). */
        public Laundry.Washer washer;
        public String washer_id;
        public String phone;
        public Mode mode;
        public String orderid;
        public int priceFen;
        public int paidFen;
        public long startedAt;
    }

    private static class Data {
        int lockSeconds;
        List<Map<String, Object>> modes;
        Map<String, List<Map<String, Object>>> washerModes;
    }

    /** Washes by washer id, running or done. */
    public static final Map<String, Run> runs = new LinkedHashMap<>();
    private static Data data;

    static void install(Backend b) {
        String host = "qk.app.qkier.com";
        Laundry.get().updaters.add(Washing::moveOn);
        b.on(host + "/washer/book/lock", r -> {
            Users.User u = b.users.auth(r);
            Laundry.Washer w = washer(r.field("washer_id"));
            if (w.owner != null && !Laundry.isMyself(w, u.phone)) {
                throw new Backend.Failure(ALREADY_LOCKED, "洗衣机不可用");
            }
            if (w.ws_show_code == Laundry.LOCKED && u.phone.equals(w.user)) {
                return lockAnswer(w);
            }
            if (w.ws_show_code != Laundry.IDLE) {
                throw new Backend.Failure(ALREADY_LOCKED, "洗衣机已被占用");
            }
            w.user = u.phone;
            w.lockSeconds = data().lockSeconds;
            w.lockUntil = System.currentTimeMillis() + w.lockSeconds * 1000L;
            w.ws_show_code = Laundry.LOCKED;
            w.ws_show_msg = "已锁定";
            return lockAnswer(w);
        });
        b.on(host + "/washer/book/unlock", r -> {
            Users.User u = b.users.auth(r);
            Laundry.Washer w = washer(r.field("washer_id"));
            if (w.ws_show_code == Laundry.LOCKED && u.phone.equals(w.user)) {
                free(w);
            } else if (u.phone.equals(w.user) || w.ws_show_code != Laundry.IDLE) {
                throw new Backend.Failure(NOT_LOCKED, "洗衣机未被您锁定");
            }
            return Backend.ok();
        });
        b.on(host + "/washer/washingmode/query", r -> {
            b.users.auth(r);
            Laundry.Washer w = washer(r.param("washer_id"));
            Map<String, Object> m = Backend.ok();
            m.put("washing_mode", modes(w.washer_id));
            return m;
        });
        b.on(host + "/payment/washing/create-and-pay", r -> {
            Users.User u = b.users.auth(r);
            JsonObject body = r.json();
            Laundry.Washer w = lockedBy(u.phone);
            if (w == null) {
                throw new Backend.Failure(NOT_LOCKED, "锁定已超时，请重新选择洗衣机");
            }
            int modeId = body.has("mode_id") ? body.get("mode_id").getAsInt() : -1;
            Mode mode = null;
            for (Mode md : modes(w.washer_id)) {
                if (md.mode_id == modeId) {
                    mode = md;
                }
            }
            if (mode == null) {
                throw new Backend.Failure(BAD_PARAM, "洗衣模式不存在");
            }
            String ccode = r.field("ccode");
            Coupons.Coupon coupon = null;
            if (ccode != null && !ccode.isEmpty()) {
                coupon = Coupons.find(u, ccode);
                if (coupon == null || !Coupons.usableForLaundry(coupon, modeId)) {
                    throw new Backend.Failure(Payments.BAD_COUPON, "优惠券不可用");
                }
            }
            int amount = amount(mode.qbcoin, coupon);
            Map<String, Object> m = Backend.ok();
            Map<String, Object> result = new LinkedHashMap<>();
            m.put("pay_result", result);
            if (Payments.balance(u) * 100 < amount) {
                result.put("pay_code", SHORT_BALANCE);
                return m;
            }
            Run run = new Run();
            final Mode md = mode;
            final Coupons.Coupon cp = coupon;
            // Paid from the balance at once (a pay mode that is neither WeChat nor Alipay): the wash starts.
            Payments.Order o = Payments.create(u, 0, amount, () -> {
                if (cp != null) {
                    cp.cstate = Coupons.USED;
                }
                run.washer = w;
                run.washer_id = w.washer_id;
                run.phone = u.phone;
                run.mode = md;
                run.priceFen = md.qbcoin;
                run.paidFen = amount;
                run.startedAt = System.currentTimeMillis();
                runs.put(w.washer_id, run);
                w.lockUntil = 0;
                moveOn(w);
            });
            run.orderid = o.orderid;
            m.put("orderid", o.orderid);
            result.put("pay_code", PAID);
            return m;
        });
        b.on(host + "/washing/state/query", r -> {
            Users.User u = b.users.auth(r);
            Laundry.Washer w = washer(r.param("washer_id"));
            Map<String, Object> m = Backend.ok();
            m.put("run_state", Laundry.detail(w, u.phone));
            return m;
        });
    }

    /** What the user pays in fen for a price in fen with this coupon: 2 takes its amount off, 5 is a rate (850 = 8.5 of 10), 3 is free. */
    public static int amount(int priceFen, Coupons.Coupon coupon) {
        if (coupon == null) {
            return priceFen;
        }
        switch (coupon.ctype) {
            case 2:
                return Math.max(0, priceFen - coupon.discount);
            case 5:
                return (int) Math.round(priceFen * coupon.discount / 1000.0);
            case 3:
                return 0;
            default:
                return priceFen;
        }
    }

    /** The push server's message about the washer's state, as JPush / MiPush hand it to the app (msg_type 1). */
    public static String pushBody(String washerId, int eventCode) {
        synchronized (Backend.get()) {
            Laundry.Washer w = Laundry.get().washer(washerId);
            Run run = runs.get(washerId);
            if (run != null && run.washer != w) {
                run = null;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("event_code", eventCode);
            d.put("washer_id", w.washer_id);
            d.put("washroom_id", w.room_id);
            Laundry.Room room = Laundry.get().rooms.get(w.room_id);
            d.put("washroom_name", room != null ? room.name : "");
            d.put("wash_mode", run != null ? run.mode.mode_name : w.wash_mode_msg);
            d.put("price", run != null ? run.priceFen : 0);
            d.put("pay_mode", 1);
            d.put("pay_coin", run != null ? run.paidFen : 0);
            d.put("cost_time", w.wash_cost_time);
            d.put("run_state", Laundry.detail(w, w.user != null ? w.user : ""));
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msg_type", 1);
            msg.put("msg_data", d);
            return new Gson().toJson(msg);
        }
    }

    /** Moves a washer's lock or wash on with the clock (a Laundry updater). */
    static void moveOn(Laundry.Washer w) {
        long now = System.currentTimeMillis();
        if (w.ws_show_code == Laundry.LOCKED && w.lockUntil > 0 && now >= w.lockUntil) {
            free(w);
        }
        Run run = runs.get(w.washer_id);
        if (run == null || run.washer != w) {
            if (run != null) {
                runs.remove(w.washer_id);
            }
            return;
        }
        int spent = (int) ((now - run.startedAt) / 60000);
        int length = run.mode.minutes;
        w.user = run.phone;
        w.ws_show_code = Laundry.IN_USE;
        w.wash_mode_code = run.mode.mode_id;
        w.wash_mode_msg = run.mode.mode_name;
        if (spent < length) {
            w.work_status_code = Laundry.WORK_RUNNING;
            w.work_status_msg = "运行中";
            w.ws_show_msg = "洗衣中";
            w.wash_cost_time = spent;
            w.wash_remain_time = length - spent;
            w.wash_state_code = spent * 2 < length ? 1 : spent * 5 < length * 4 ? 2 : 3;
            w.wash_state_msg = w.wash_state_code == 1 ? "洗涤中" : w.wash_state_code == 2 ? "漂洗中" : "脱水中";
        } else if (spent < length + doneMinutes) {
            w.work_status_code = Laundry.WORK_COMPLETED;
            w.work_status_msg = "已完成";
            w.ws_show_msg = "洗衣完成";
            w.wash_cost_time = length;
            w.wash_remain_time = 0;
            w.wash_state_code = 4;
            w.wash_state_msg = "洗衣完成";
        } else {
            runs.remove(w.washer_id);
            free(w);
        }
    }

    private static void free(Laundry.Washer w) {
        w.user = null;
        w.lockUntil = 0;
        w.ws_show_code = Laundry.IDLE;
        w.ws_show_msg = "空闲";
        w.work_status_code = Laundry.WORK_IDLE;
        w.work_status_msg = "空闲";
        w.wash_mode_code = 0;
        w.wash_mode_msg = "";
        w.wash_state_code = 0;
        w.wash_state_msg = "";
        w.wash_remain_time = 0;
        w.wash_cost_time = 0;
    }

    private static Map<String, Object> lockAnswer(Laundry.Washer w) {
        Map<String, Object> m = Backend.ok();
        m.put("lock_time_ttl", (int) Math.max(0, (w.lockUntil - System.currentTimeMillis() + 999) / 1000));
        m.put("lock_time_total", w.lockSeconds);
        return m;
    }

    private static Laundry.Washer washer(String id) throws Backend.Failure {
        Laundry.Washer w = id == null ? null : Laundry.get().washer(id);
        if (w == null) {
            throw new Backend.Failure(NO_WASHER, "洗衣机不存在");
        }
        return w;
    }

    /** The washer the user holds locked now (the latest lock), or null. */
    private static Laundry.Washer lockedBy(String phone) {
        Laundry.Washer found = null;
        for (Laundry.Washer w : Laundry.get().heldBy(phone)) {
            if (w.ws_show_code == Laundry.LOCKED && (found == null || w.lockUntil > found.lockUntil)) {
                found = w;
            }
        }
        return found;
    }

    /** The modes of a washer: its own list, or the common one. */
    public static List<Mode> modes(String washerId) {
        Data d = data();
        List<Map<String, Object>> list = d.washerModes.containsKey(washerId) ? d.washerModes.get(washerId) : d.modes;
        Gson gson = new Gson();
        List<Mode> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Mode mode = gson.fromJson(gson.toJson(m), Mode.class);
            mode.minutes = ((Number) m.get("minutes")).intValue();
            out.add(mode);
        }
        return out;
    }

    private static synchronized Data data() {
        if (data == null) {
            try (Reader in = new FileReader(new File(System.getProperty("user.dir"), "stubs/backend/data/washing.json"))) {
                data = new Gson().fromJson(in, Data.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }
}
