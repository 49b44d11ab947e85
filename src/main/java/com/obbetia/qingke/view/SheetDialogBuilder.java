/*
 * Builds an alert dialog with an optional title, message and icon, and up to two buttons. build
 * inflates the layout, hides every part and creates the dialog. The setters fill in text or
 * listeners and raise one flag per part. show then runs updateViews, which turns those flags into
 * visibility, button backgrounds and dividers. Button clicks go through PositiveClickListener and
 * NegativeClickListener, which read dismissOnClick. The required order is constructor, build,
 * setters, show.
 */
package com.obbetia.qingke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;

public class SheetDialogBuilder{
	private Context context;
	Dialog dialog;
	private Display display;

	private LinearLayout root;

	private TextView titleView;
	private TextView messageView;

	private ImageView iconView;

	private Button negativeButton;
	private Button positiveButton;

	private ImageView leftDivider;
	private ImageView rightDivider;

	/**
	 * Flags raised by the setters and read by updateViews during show. Nothing here resets them,
	 * so once a part is set it stays shown.
	 */
	private boolean titleSet = false;
	private boolean messageSet = false;
	private boolean iconSet = false;
	private boolean positiveSet = false;
	private boolean negativeSet = false;
	/**
	 * Stored only for callers to read back through getRequestCode.
	 */
	private int requestCode;

	/**
	 * Read by the positive and negative click listeners on each click; it defaults to true, so a
	 * click closes the dialog after the caller's listener runs.
	 */
	boolean dismissOnClick = true;


	/**
	 * Only caches the default display; the views and the dialog come from build.
	 */
	public SheetDialogBuilder(Context context) {
		this.context = context;
		display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * Hides every part so that show reveals only what the setters flagged; each call creates a new
	 * dialog.
	 */
	public SheetDialogBuilder build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.action_sheet_dialog_alert, null);

		root = (LinearLayout) view.findViewById(R.id.sheet_alert);

		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setVisibility(View.GONE);

		messageView = (TextView) view.findViewById(R.id.message);
		messageView.setVisibility(View.GONE);

		iconView = (ImageView) view.findViewById(R.id.icon);
		iconView.setVisibility(View.GONE);

		negativeButton = (Button) view.findViewById(R.id.btn_negative);
		negativeButton.setVisibility(View.GONE);

		positiveButton = (Button) view.findViewById(R.id.btn_positive);
		positiveButton.setVisibility(View.GONE);

		leftDivider = (ImageView) view.findViewById(R.id.divider_left);
		leftDivider.setVisibility(View.GONE);

		rightDivider = (ImageView) view.findViewById(R.id.divider_right);
		rightDivider.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

        // The root width is 85 percent of the display width, for example 720 pixels gives 612, and
        // the height wraps the content.
        root.setLayoutParams(new FrameLayout.LayoutParams((int)(display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
	}



	/**
	 * These setters need build first, because they write into the views it creates.
	 */
	public SheetDialogBuilder setTitle(int resid) {
		titleSet = true;

		titleView.setText(resid);
		return this;
	}

	public SheetDialogBuilder setMessage(int resid) {
		messageSet = true;

		messageView.setText(resid);
        return this;
	}

	public SheetDialogBuilder setMessageText(String message) {
		messageSet = true;

		messageView.setText(message);
		return this;
	}

    public SheetDialogBuilder setIcon(int resid) {
		iconSet = true;

		iconView.setImageResource(resid);
        return this;
	}




	/**
	 * Passes straight to the dialog, so it takes effect at once rather than in show.
	 */
	public SheetDialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
        return this;
	}
	
	public SheetDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
	}
	
	/**
	 * The listener gets wrapped and must be non-null; the label comes from a string resource.
	 */
	public SheetDialogBuilder setPositiveButton(int textId, View.OnClickListener listener) {
		positiveSet = true;
		
		positiveButton.setText(textId);
		positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
        return this;
	}
	
	public SheetDialogBuilder setNegativeButton(int textId, View.OnClickListener listener) {
		negativeSet = true;
		
		negativeButton.setText(textId);
		negativeButton.setOnClickListener(new NegativeClickListener(this, listener));
        return this;
	}

	/**
	 * Maps the flags to views. It only makes views visible and never hides them, so a part shown
	 * once stays shown.
	 */
	private void updateViews() {
		// Empty alert
        if (!titleSet && !messageSet && !iconSet) {
			titleView.setText("");
			titleView.setVisibility(View.VISIBLE);
		}
		
		if (titleSet) {
			titleView.setVisibility(View.VISIBLE);
		}

		if (messageSet) {
			messageView.setVisibility(View.VISIBLE);
		}

        if (iconSet) {
			iconView.setVisibility(View.VISIBLE);
		}
		
		// Buttons
		if (!positiveSet && !negativeSet) {
			rightDivider.setVisibility(View.GONE);
			positiveButton.setText("");
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.dialog_selector_button1);
			positiveButton.setOnClickListener(new DialogCloseListener(this));
		}
		
		// With two buttons, each gets its own side background and both dividers are shown.
		if (positiveSet && negativeSet) {
			rightDivider.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.dialog_selector_button2);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.dialog_selector_button3);
			leftDivider.setVisibility(View.VISIBLE);
		}
		
		// With only the positive button, it gets the single-button background and the right
		// divider is shown.
		if (positiveSet && !negativeSet) {
			rightDivider.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.dialog_selector_button1);
		}
		
		// With only the negative button, it gets the single-button background and the right
		// divider is shown.
		if (!positiveSet && negativeSet) {
			rightDivider.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.dialog_selector_button1);
		}
	}

	/**
	 * updateViews runs even when context is null, but the dialog is shown only when there is a
	 * context.
	 */
	public void show() {
		updateViews();	

		if (context != null) {
			dialog.show();
		}
		
	}

	/**
	 * Clears dialog after closing it, so getDialog returns null and build must run again before
	 * show or any dialog setter.
	 */
	public void dismiss() {
		dialog.dismiss();
		dialog = null;
	}
	
	public Dialog getDialog() {
		return dialog;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}



	/**
	 * The click listeners read this at click time, so it can be changed after the buttons are set.
	 */
	public SheetDialogBuilder setDismissOnClick(boolean dismiss) {
        dismissOnClick = dismiss;
        return this;
	}

	/**
	 * Needs build first, because messageView is created there.
	 */
	public SheetDialogBuilder alignMessageLeft() {
		messageView.setGravity(Gravity.LEFT);
        return this;
	}

}
