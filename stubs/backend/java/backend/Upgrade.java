/*
 * Part of the backend stand-in (see Backend): the upgrade host. Its version check (GET /check?appkey&vc&rd) answers
 * the offered release, {code 0, data [{version, content, url, vc, checksum, filesize}]}, when it is newer than the
 * app's vc, else {code 1} (the app says so on a manual check); the release's file is served at /apk/qingke.apk?vc=N,
 * in parts (206) when the downloader asks for a Range.
 *
 * The offered release is a setting of the stand-in: by default the app's own version (1, the manifest's versionCode),
 * so the start finds nothing newer; a test calls offer(vc) for a newer one, or wrongChecksum(true) to advertise an
 * MD5 that doesn't match the file, and reset() in its @After (the setting outlives the test).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Upgrade {

    /** The app's versionCode (AndroidManifest.xml). */
    public static final int APP_VERSION = 1;
    public static final String HOST = "upgrade.app.qkier.com";

    private static volatile int offered = APP_VERSION;
    private static volatile boolean wrongChecksum;

    /** Offers release vc from now on. */
    public static void offer(int vc) {
        offered = vc;
    }

    /** Advertises a checksum that doesn't match the file (true) or the file's own MD5 (false). */
    public static void wrongChecksum(boolean wrong) {
        wrongChecksum = wrong;
    }

    /** Back to the default: the app's own version, true checksum. */
    public static void reset() {
        offered = APP_VERSION;
        wrongChecksum = false;
    }

    /** The file of release vc: 64 KB, the same bytes every time for that vc. */
    public static byte[] apk(int vc) {
        byte[] bytes = new byte[64 * 1024];
        new Random(vc).nextBytes(bytes);
        byte[] head = ("qingke release " + vc).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, bytes, 0, head.length);
        return bytes;
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String url(int vc) {
        return "https://" + HOST + "/apk/qingke.apk?vc=" + vc;
    }

    static void install(Backend b) {
        b.on(HOST + "/check", Upgrade::check);
        b.on(HOST + "/apk/qingke.apk", Upgrade::file);
    }

    private static Object check(Backend.Request r) throws Backend.Failure {
        int appVc;
        try {
            appVc = Integer.parseInt(r.param("vc"));
        } catch (RuntimeException e) {
            throw new Backend.Failure(400001, "vc missing");
        }
        int vc = offered;
        if (vc <= appVc) {
            throw new Backend.Failure(1, "no newer version");
        }
        byte[] apk = apk(vc);
        Map<String, Object> release = new HashMap<>();
        release.put("vc", vc);
        release.put("version", "1." + vc);
        release.put("content", "版本1." + vc + "#修复已知问题");
        release.put("url", url(vc));
        release.put("checksum", wrongChecksum ? md5(("not " + vc).getBytes(StandardCharsets.UTF_8)) : md5(apk));
        release.put("filesize", apk.length);
        Map<String, Object> m = Backend.ok();
        m.put("data", Collections.singletonList(release));
        return m;
    }

    private static Object file(Backend.Request r) throws Backend.Failure {
        int vc;
        try {
            vc = Integer.parseInt(r.param("vc"));
        } catch (RuntimeException e) {
            throw new Backend.Failure(404, "no such file");
        }
        byte[] apk = apk(vc);
        String range = r.headers.get("range");
        if (range == null || !range.startsWith("bytes=")) {
            return apk;
        }
        String[] se = range.substring(6).split("-", -1);
        int first = Integer.parseInt(se[0].trim());
        int last = se.length > 1 && !se[1].trim().isEmpty() ? Integer.parseInt(se[1].trim()) : apk.length - 1;
        last = Math.min(last, apk.length - 1);
        if (first > last) {
            return new Backend.Part(new byte[0], "bytes */" + apk.length);
        }
        return new Backend.Part(Arrays.copyOfRange(apk, first, last + 1), "bytes " + first + "-" + last + "/" + apk.length);
    }
}
