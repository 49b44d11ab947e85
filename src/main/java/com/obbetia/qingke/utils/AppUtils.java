/*
 * Collects app-wide helpers: a blocking message dialog and logout, which together send the user
 * back to login; object persistence in private files through Java serialization; a reflective
 * widening of the drawer's drag edge; and Base64 encoding of a file. logout is the shared exit: it
 * clears the session through UserInfoHandler, closes screens through AppManager and starts
 * LoginActivity in a new task. The I/O helpers return false or null on failure instead of
 * throwing.
 */
package com.obbetia.qingke.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.util.Base64;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.AppManager;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.view.SheetDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

public class AppUtils {

	/**
	 * Shows message with one OK button that logs out and opens the login screen; used when the
	 * session is missing or the server rejects the token.
	 */
	public static void showMessageDialog(String message, final Context context) {
		// setCancelable(false) means back or an outside tap can't close it, so OK, and with it
		// logout, is the only way out.
		new SheetDialogBuilder(context).build().setMessageText(message).setCancelable(false)
				.setPositiveButton(R.string.ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logout(context);
					}
				}).show();
	}

	/**
	 * Serializes object into the app's private file name; a null object is stored as null.
	 */
	public static boolean saveObject(Context context, String name, Object object) {
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file of the same name, so only the last saved
			// object is kept.
			oos = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
			oos.writeObject(object);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The object saveObject stored under name; null when there is none or it can't be read.
	 */
	public static Object loadObject(Context context, String name) {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(context.openFileInput(name));
			return ois.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Drops the saved session (which also turns auto login off), closes the open screens and
	 * opens the login screen.
	 */
	public static void logout(Context context) {
		UserInfoHandler.getInstance().logout();
		AppManager.getInstance().closeAllActivity();
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK is needed because context may be a non-Activity Context such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Widens the edge of drawerLayout that starts a drag of the left drawer to fraction of the
	 * screen width (the support library has no setter for it).
	 */
	public static void setDrawerEdgeSize(Activity activity, DrawerLayout drawerLayout, float fraction) {
		try {
			// If these internal fields are not found, the exception is printed and the drawer
			// keeps its default edge.
			Field draggerField = DrawerLayout.class.getDeclaredField("mLeftDragger");
			draggerField.setAccessible(true);
			ViewDragHelper dragger = (ViewDragHelper) draggerField.get(drawerLayout);
			Field edgeSizeField = dragger.getClass().getDeclaredField("mEdgeSize");
			edgeSizeField.setAccessible(true);
			int edgeSize = edgeSizeField.getInt(dragger);
			int width = DisplayUtils.getScreenWidth(activity);
			// Math.max only ever widens the edge. Example: a 1080 pixel screen with fraction 0.3
			// gives 324, which replaces a smaller current size; a fraction giving less leaves the
			// edge as it is.
			edgeSizeField.setInt(dragger, Math.max(edgeSize, (int) (width * fraction)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file at path in Base64 (no line breaks); null when it can't be read.
	 */
	public static String encodeFileBase64(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(new File(path));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
