/*
 * Part of the backend stand-in (see Backend): the passport host's endpoints (captcha, login by phone or third-party
 * account, auto-login, profile), the push host's token endpoints and the adop host's operation-position (ad) list.
 *
 * It also stands in for the SMS gateway: each captcha it issues is printed to stdout as "[sms] PHONE code CODE" and
 * kept in codes (tests read it there).
 */
package backend;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Accounts {

    static final String PASSPORT = "passport.app.qkier.com";
    static final String PUSH = "push.app.qkier.com";
    static final String ADOP = "adop.app.qkier.com";

    /** The last captcha sent to each phone number and not yet used. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The push device token reported for each user id (removed again by quit/login). */
    public static final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

    private static final Random random = new Random();

    static void install(Backend b) {
        b.on(PASSPORT + "/v1/captcha/mobile/send", r -> sendCaptcha(r));
        b.on(PASSPORT + "/v1/account/reglogin/mobile", r -> login(b, r));
        b.on(PASSPORT + "/v1/account/login/third_account", r -> thirdLogin(b, r));
        b.on(PASSPORT + "/v1/account/autologin", r -> {
            Users.User u = b.users.auth(r);
            b.users.issueToken(u);
            return answer(u);
        });
        b.on(PASSPORT + "/v1/user/profile/get", r -> profile(b.users.auth(r)));
        b.on(PUSH + "/umeng/token/save/or/update", r -> {
            Users.User u = b.users.auth(r);
            String token = r.field("device_token");
            if (token == null || token.isEmpty()) {
                throw new Backend.Failure(400001, "device_token 不能为空");
            }
            deviceTokens.put(u.uid, token);
            return Backend.ok();
        });
        // The app sends the id of the user who logged out with the token of the session now signed in.
        b.on(PUSH + "/umeng/token/quit/login", r -> {
            String ak = r.param("ak");
            boolean known = false;
            for (Users.User u : b.users.byPhone.values()) {
                known |= ak != null && ak.equals(u.token) && System.currentTimeMillis() <= u.expireAt;
            }
            if (!known || r.param("uid") == null) {
                throw new Backend.Failure(403001, "登录已失效，请重新登录");
            }
            deviceTokens.remove(r.param("uid"));
            return Backend.ok();
        });
        b.on(ADOP + "/advertoper/get", r -> {
            Map<String, Object> m = Backend.ok();
            m.put("oplist", readData("ops.json"));
            return m;
        });
        b.on(ADOP + "/img/splash.png", r -> {
            try {
                return Files.readAllBytes(dataFile("splash.png").toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String phone(Backend.Request r) throws Backend.Failure {
        String mobile = r.field("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Backend.Failure(204001, "手机号格式不正确");
        }
        return mobile;
    }

    private static Object sendCaptcha(Backend.Request r) throws Backend.Failure {
        String mobile = phone(r);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[sms] " + mobile + " code " + code);
        return Backend.ok();
    }

    /** Uses up the captcha sent to the phone; a wrong or missing one is refused with 204005. */
    private static void checkCaptcha(String mobile, String captcha) throws Backend.Failure {
        if (captcha == null || !captcha.equals(codes.get(mobile))) {
            throw new Backend.Failure(204005, "验证码错误");
        }
        codes.remove(mobile);
    }

    /** Signs in the phone's account, made on first use, with the captcha sent to it. */
    private static Object login(Backend b, Backend.Request r) throws Backend.Failure {
        String mobile = phone(r);
        checkCaptcha(mobile, r.field("captcha"));
        Users.User u = b.users.forPhone(mobile);
        b.users.issueToken(u);
        return answer(u);
    }

    /** A known third-party account signs in; an unknown one needs a phone and its captcha (else 205005) and is linked to it. */
    private static Object thirdLogin(Backend b, Backend.Request r) throws Backend.Failure {
        String from = r.field("ext_from");
        String id = r.field("ext_id");
        if (from == null || id == null || id.isEmpty()) {
            throw new Backend.Failure(202001, "账号无效");
        }
        for (Users.User u : b.users.byPhone.values()) {
            if (id.equals(u.linked.get(from))) {
                b.users.issueToken(u);
                return answer(u);
            }
        }
        if (r.field("mobile") == null) {
            throw new Backend.Failure(205005, "账号未绑定手机号");
        }
        String mobile = phone(r);
        checkCaptcha(mobile, r.field("captcha"));
        boolean fresh = !b.users.byPhone.containsKey(mobile);
        Users.User u = b.users.forPhone(mobile);
        if (u.linked.containsKey(from)) {
            throw new Backend.Failure(202006, "该手机号已绑定其他账号");
        }
        u.linked.put(from, id);
        if (fresh && r.field("nick_name") != null) {
            u.nickName = r.field("nick_name");
            u.avatar = r.field("avatar") == null ? "" : r.field("avatar");
        }
        b.users.issueToken(u);
        return answer(u);
    }

    /** LoginResp with the user's new token. */
    private static Object answer(Users.User u) {
        Map<String, Object> m = Backend.ok();
        m.put("user_id", u.uid);
        m.put("access_token", u.token);
        m.put("expire_second", (u.expireAt - System.currentTimeMillis()) / 1000);
        return m;
    }

    private static Object profile(Users.User u) {
        Map<String, Object> m = Backend.ok();
        m.put("avatar", u.avatar);
        m.put("nick_name", u.nickName);
        m.put("gender", u.gender);
        m.put("mobile", u.phone);
        m.put("region_addr", u.regionAddr);
        m.put("region_code", u.regionCode);
        return m;
    }

    static File dataFile(String name) {
        return new File(System.getProperty("user.dir"), "stubs/backend/data/" + name);
    }

    private static JsonElement readData(String name) {
        try (Reader in = new FileReader(dataFile(name))) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
