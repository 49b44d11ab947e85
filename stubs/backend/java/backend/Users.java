/*
 * Part of the backend stand-in (see Backend): the accounts it knows, by phone number, with their access tokens.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Users {

    /** How long a token stays valid, in seconds (the app renews a day before the end). */
    public static long tokenSeconds = 30L * 24 * 3600;

    public static class User {
        public String uid;
        public String phone;
        public String token;
        /** Milliseconds since the epoch when the token stops being accepted. */
        public long expireAt;
        public String nickName;
        public String avatar = "";
        public int gender;
        public String regionCode = "";
        public String regionAddr = "";
        public String address = "";
        /** Wallet balance in coins. */
        public double balance;
        /** Third-party accounts linked to this user: platform name -> account id. */
        public final Map<String, String> linked = new LinkedHashMap<>();
    }

    public final Map<String, User> byPhone = new LinkedHashMap<>();
    private int nextUid = 10001;

    /** The user with this phone number, created on first use. */
    public User forPhone(String phone) {
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.phone = phone;
            u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            byPhone.put(phone, u);
        }
        return u;
    }

    public User byUid(String uid) {
        for (User u : byPhone.values()) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** Gives the user a new token valid for tokenSeconds. */
    public void issueToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.expireAt = System.currentTimeMillis() + tokenSeconds * 1000;
    }

    /** The user a signed request is from (params uid and ak); a wrong, unknown or expired token is refused with 403001. */
    public User auth(Backend.Request request) throws Backend.Failure {
        User u = byUid(request.param("uid"));
        if (u == null || u.token == null || !u.token.equals(request.param("ak")) || System.currentTimeMillis() > u.expireAt) {
            throw new Backend.Failure(403001, "登录已失效，请重新登录");
        }
        return u;
    }
}
