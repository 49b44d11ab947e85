/*
 * Part of the backend stand-in (see Backend): the passport host's profile update, avatar upload and third-party account
 * links, and the qk host's "my washers" endpoints on Laundry's model (the list itself is Laundry's ownlist): unbinding a
 * washer (refused while it is in state 7), the accounts on a washer and adding one by phone number.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Profile {

    static final String PASSPORT = "passport.app.qkier.com";
    static final String FS = "fs.app.qkier.com";

    /** Nickname of each linked account, by ext_from + "/" + ext_id. */
    static final Map<String, String> linkedNames = new HashMap<>();
    private static int avatars;

    static void install(Backend b) {
        b.on(PASSPORT + "/v1/user/profile/update", r -> {
            Users.User u = b.users.auth(r);
            int gender = r.json().has("gender") ? r.json().get("gender").getAsInt() : u.gender;
            if (gender < 0 || gender > 2) {
                throw new Backend.Failure(204002, "性别无效");
            }
            u.gender = gender;
            u.nickName = r.field("nick_name") == null ? u.nickName : r.field("nick_name");
            u.regionCode = r.field("region_code") == null ? "" : r.field("region_code");
            u.regionAddr = r.field("region_addr") == null ? "" : r.field("region_addr");
            return Backend.ok();
        });
        // The image arrives as base64; it is kept and served back under the URL the answer gives.
        b.on(PASSPORT + "/v1/user/avatar-base64/upload", r -> {
            Users.User u = b.users.auth(r);
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(r.field("avatar") == null ? "" : r.field("avatar"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                throw new Backend.Failure(204001, "头像数据无效");
            }
            String path = "/avatar/" + u.uid + "/" + (++avatars) + ".jpg";
            byte[] served = image;
            b.on(FS + path, s -> served);
            u.avatar = "https://" + FS + path;
            Map<String, Object> m = Backend.ok();
            m.put("url", u.avatar);
            return m;
        });

        b.on(PASSPORT + "/v1/user/bind-account/query", r -> {
            Users.User u = b.users.auth(r);
            List<Map<String, String>> accounts = new ArrayList<>();
            for (Map.Entry<String, String> e : u.linked.entrySet()) {
                Map<String, String> a = new HashMap<>();
                a.put("ext_from", e.getKey());
                a.put("ext_id", e.getValue());
                a.put("nick_name", linkedNames.getOrDefault(e.getKey() + "/" + e.getValue(), ""));
                accounts.add(a);
            }
            Map<String, Object> m = Backend.ok();
            m.put("accounts", accounts);
            return m;
        });
        b.on(PASSPORT + "/v1/account/bind/third_account", r -> {
            Users.User u = b.users.auth(r);
            String from = r.field("ext_from");
            String id = r.field("ext_id");
            if (from == null || !from.startsWith("qk") || id == null || id.isEmpty()) {
                throw new Backend.Failure(202001, "授权信息无效");
            }
            if (u.linked.containsKey(from)) {
                throw new Backend.Failure(202004, "已绑定过此类账号");
            }
            for (Users.User other : b.users.byPhone.values()) {
                if (id.equals(other.linked.get(from))) {
                    throw new Backend.Failure(202003, "该账号已被其他用户绑定");
                }
            }
            u.linked.put(from, id);
            linkedNames.put(from + "/" + id, r.field("nick_name") == null ? "" : r.field("nick_name"));
            return Backend.ok();
        });
        b.on(PASSPORT + "/v1/account/unbind/third_account", r -> {
            Users.User u = b.users.auth(r);
            String from = r.field("ext_from");
            String id = r.field("ext_id");
            if (from == null || id == null || !id.equals(u.linked.get(from))) {
                throw new Backend.Failure(202005, "未绑定此账号");
            }
            u.linked.remove(from);
            return Backend.ok();
        });

        // My washers: the list itself is Laundry's ownlist; here unbinding one and the accounts on a washer.
        b.on(QK + "/washer/private/auth/unbind", r -> {
            String phone = b.users.auth(r).phone;
            Laundry.Washer w = mine(r.field("washer_id"), phone);
            if (w.ws_show_code == Laundry.UNBINDING) {
                throw new Backend.Failure(204007, "洗衣机正在使用中，暂不能操作");
            }
            if (phone.equals(w.owner)) {
                w.owner = null;
                w.authPhones.clear();
            } else {
                w.authPhones.remove(phone);
            }
            return Backend.ok();
        });
        b.on(QK + "/washer/private/auth/list", r -> {
            String phone = b.users.auth(r).phone;
            Laundry.Washer w = mine(r.param("washer_id"), phone);
            List<String> phones = new ArrayList<>();
            phones.add(w.owner);
            phones.addAll(w.authPhones);
            List<Map<String, String>> accounts = new ArrayList<>();
            for (String p : phones) {
                Users.User u = b.users.byPhone.get(p);
                Map<String, String> a = new HashMap<>();
                a.put("registed", String.valueOf(u != null));
                a.put("userid", u == null ? "" : u.uid);
                a.put("nick_name", u == null ? "" : u.nickName);
                a.put("mobile", p);
                accounts.add(a);
            }
            Map<String, Object> m = Backend.ok();
            m.put("auth_user", accounts);
            return m;
        });
        b.on(QK + "/washer/private/auth/adduser", r -> {
            String phone = b.users.auth(r).phone;
            Laundry.Washer w = mine(r.field("washer_id"), phone);
            String mobile = r.field("mobile");
            if (!phone.equals(w.owner)) {
                throw new Backend.Failure(204008, "只有机主可以添加用户");
            }
            if (mobile == null || !mobile.matches("1\\d{10}") || mobile.equals(w.owner) || w.authPhones.contains(mobile)) {
                throw new Backend.Failure(204009, "该号码不能添加");
            }
            if (w.authPhones.size() >= MAX_ACCOUNTS) {
                throw new Backend.Failure(204010, "已达到最大绑定人数");
            }
            w.authPhones.add(mobile);
            return Backend.ok();
        });
    }

    static final String QK = "qk.app.qkier.com";
    /** How many users besides the owner a private washer may have. */
    static final int MAX_ACCOUNTS = 5;

    /** A private washer the user owns or may use; else 204006. */
    private static Laundry.Washer mine(String id, String phone) throws Backend.Failure {
        Laundry.Washer w = id == null ? null : Laundry.get().washer(id);
        if (w == null || !(phone.equals(w.owner) || w.authPhones.contains(phone))) {
            throw new Backend.Failure(204006, "不是您的洗衣机");
        }
        return w;
    }
}
