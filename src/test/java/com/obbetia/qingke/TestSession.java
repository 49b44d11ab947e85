/*
 * Shared helpers for the Robolectric tests: reset clears static singletons by reflection so each
 * test's new application rebuilds them, signIn writes a logged-in session into the app's stores,
 * and waitFor drives the main looper until a condition holds. Tests call reset first, then signIn
 * if they need a user, then waitFor after each action whose result arrives through a background
 * request.
 */
package com.obbetia.qingke;

import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.prefs.SharedPrefs;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Users;

import static org.junit.Assert.fail;

/** What tests share: a signed-in session as the login path leaves it, fresh singletons, and waiting for the app. */
public final class TestSession {

    private TestSession() {
    }

    /** Drops what outlives a test's application in statics, so that each test starts from its own fresh application. */
    public static void reset() {
        // Fields are found by name, so a renamed or removed field makes reset throw AssertionError
        // instead of leaving stale state.
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        ((java.util.List<?>) read(com.obbetia.qingke.app.AppManager.class, "activities")).clear();
        com.obbetia.qingke.module.Log.core.Logger.enabled = false;
        setFalse(com.obbetia.qingke.module.leftmenu.usercenter.activity.UserInfoActivity.class, "logEnabled");
        clear(UserInfoHandler.class, "sInstance");
        clear(SharedPrefs.class, "prefs");
        clear(OperationManager.class, "instance");
        clear(com.obbetia.qingke.utils.ToastUtils.class, "toast");
    }

    /** A backend account with a fresh token, saved in the app as a completed login saves it (auto login on). */
    public static Users.User signIn(String phone) {
        Users.User user = Backend.get().users.forPhone(phone);
        Backend.get().users.issueToken(user);
        UserInfo info = new UserInfo();
        info.setUserId(user.uid);
        info.setAccessToken(user.token);
        info.setMobile(phone);
        info.setNick_name(user.nickName);
        // The saved expiry is one day before the server's: a server expireAt of T is saved as T -
        // 86,400,000 ms, the same offset PhoneLoginTest finds after a real login.
        info.setExpire_time(user.expireAt - 24 * 3600 * 1000L);
        UserInfoHandler.getInstance().setUserInfo(info);
        UserInfoHandler.getInstance().save();
        SharedPrefs.getInstance().putBoolean(LoginConstants.KEY_AUTO_LOGIN, true);
        SharedPrefs.getInstance().putString(LoginConstants.KEY_PHONE_NUMBER, phone);
        return user;
    }

    /** Runs the main looper (and its clock) until the condition holds, giving background requests time; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the looper's clock moves only as
        // idleMainLooper advances it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            // Each round advances the paused main looper by 10 ms, running messages due in that
            // window, then sleeps 10 ms so background threads can finish their requests.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on; the 10 s deadline still ends
                // it.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever the condition's change posted, so callers see its effects at
        // once.
        ShadowLooper.idleMainLooper();
    }

    /**
     * read, setFalse and clear work only on static fields (null receiver) and turn reflection
     * failures into AssertionError, so a wrong field name fails the test.
     */
    private static Object read(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setFalse(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
