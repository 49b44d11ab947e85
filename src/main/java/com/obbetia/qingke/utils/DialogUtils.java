/*
 * Offers one confirmation sheet built with SheetDialogBuilder, where the caller supplies only the
 * message and what OK does.
 */
package com.obbetia.qingke.utils;

import android.content.Context;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.view.SheetDialogBuilder;

public class DialogUtils {

	/**
	 * A message with OK, which runs onConfirm, and Cancel, which only closes the dialog.
	 */
	public static void showConfirmDialog(Context context, String message, View.OnClickListener onConfirm) {
		new SheetDialogBuilder(context).build().setMessageText(message)
				.setPositiveButton(R.string.ok, onConfirm)
				.setNegativeButton(R.string.cancel, new View.OnClickListener() {
					// Nothing runs here; any closing comes from the dialog itself.
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
}
