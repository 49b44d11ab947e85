/*
 * Provides one identifier per device and caches it in a static field for the life of the process.
 * The first call tries app preferences, then a file on external storage, and builds a new
 * identifier from device ids only if both are empty. Whatever value is found is copied to the
 * other store so both hold the same one.
 */
package com.obbetia.qingke.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obbetia.qingke.app.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class VuidStore {
	private static String prefsName = "STAT_CONFIG";
	private static String vuidChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static int uuidRadix = 16;
	private static String cachedVuid = null;
	private static String logTag = "StatCenter";

	public static String getVuid() {
		String vuid = null;
		if (cachedVuid != null) {
			vuid = cachedVuid;
		} else {
			cachedVuid = readInternalVuid();
			Log.d(logTag, "getVUID.getVuidInternal: " + cachedVuid);

			// When preferences are empty, the external copy, or a newly built id that is first
			// written to the file, is saved back to preferences.
			if (!isValidVuid(cachedVuid)) {
				cachedVuid = readExternalVuid();
				Log.d(logTag, "getVUID.getVuidExternal: " + cachedVuid);
				if (!isValidVuid(cachedVuid)) {
					cachedVuid = generateVuid();
					Log.d(logTag, "getVUID.generateVuid: " + cachedVuid);
					saveExternalVuid(cachedVuid);
				}
				saveInternalVuid(cachedVuid);
			} else {
				// When the id is found in preferences, it is rewritten to the external file on the
				// first request in each process, keeping the file in step.
				saveExternalVuid(cachedVuid);
			}

			vuid = cachedVuid;
		}

		return vuid;
	}

	private static String readInternalVuid() {
		SharedPreferences prefs = MyApplication.getContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Defaults to empty rather than null, and isValidVuid treats empty as missing.
		return prefs.getString("vuid", "");
	}

	private static boolean isValidVuid(String vuid) {
		return vuid != null && vuid.length() != 0;
	}

	private static String readExternalVuid() {
		String vuid = null;

		File vuidFile = getExternalVuidFile();
		if (vuidFile == null) {
			Log.e(logTag, "getVuidExternal.getExternalVuidFile FAIL.");
		} else {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(vuidFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();

				return vuid;
			}

			try {
				// Only the first line is read; a file written by saveExternalVuid holds just the
				// id with no line break.
				vuid = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return vuid;
	}

	private static File getExternalVuidFile() {
		File file = null;
		File path = Environment.getExternalStorageDirectory().getAbsoluteFile();

		path = new File(path.getAbsolutePath() + "/com.obbetia.smarthome/zredkey");
		// The directory is created on demand; if it neither exists nor can be made, the method
		// returns null and callers skip the file.
		if (path.exists() || path.mkdirs()) {
			file = new File(path.getAbsolutePath() + "/vuid.bin");
		} else {
			Log.e(logTag, "getExternalVuidFile. " + path.getAbsolutePath() + " create FAIL!");
		}
		return file;
	}

	private static String generateVuid() {
		return buildUuid(MyApplication.getContext());
	}

	private static String buildUuid(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// String concatenation turns a null id into the text null, so a missing value is still
		// hashed instead of throwing.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The high 64 bits come from the Android id's hash; the low 64 bits combine the device id
		// hash shifted into the upper half with the SIM serial hash. The same inputs therefore
		// always give the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uuid = deviceUuid.toString();

		Log.d(logTag, ">>> uuid == " + uuid);
		return uuid;
	}

	private static boolean saveExternalVuid(String uuid) {
		boolean ok = false;

		File vuidFile = getExternalVuidFile();
		if (vuidFile == null) {
			Log.e(logTag, "saveVuidExternal.getExternalVuidFile FAIL!");
		} else {
			Log.d(logTag, "saveVuidExternal, " + vuidFile.getAbsolutePath());
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(vuidFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return ok;
			}

			try {
				// The bytes use the platform default charset; UUID text is only hex digits and
				// dashes, so any common charset gives the same bytes.
				os.write(uuid.getBytes());
				ok = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ok;
	}

	private static boolean saveInternalVuid(String uuid) {
		SharedPreferences prefs = MyApplication.getContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("vuid", uuid);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
}
