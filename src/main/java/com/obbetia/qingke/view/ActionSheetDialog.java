/*
 * Wraps an Android Dialog pinned to the bottom-left of the screen and fills it from a list of
 * SheetItem records, which show() turns into one TextView each. The dialog and the items container
 * exist only after build(), so setCancelable, setCanceledOnTouchOutside and show() throw
 * NullPointerException before it, while addItem only appends to the list. The item and cancel
 * click listeners are each given this sheet.
 */
package com.obbetia.qingke.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen, with a cancel button under them. Call build()
 * first, then addItem() for each choice, then show(). Choosing an item runs its listener with
 * the item's index and closes the sheet.
 */
public class ActionSheetDialog {
    private Context context;
    Dialog dialog;
    private Display display;
    private LinearLayout itemsLayout;
    /**
     * Filled by addItem in call order; the position in this list is the index passed to the item's
     * listener.
     */
    private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
        // The default display is read once, and build() uses its width to size the sheet.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
        // The sheet is as wide as the display.
        view.setMinimumWidth(display.getWidth());
        itemsLayout = (LinearLayout) view.findViewById(R.id.sheet_items);
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new DismissClickListener(this));

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom-left gravity with x and y of 0 puts the window flush against the bottom and left
        // edges, with no offset.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public ActionSheetDialog addItem(String text, SheetColor color, ItemSelectedListener listener) {
        sheetItems.add(new SheetItem(this, text, color, listener));
        return this;
    }

    /** The items are laid out here, in the order they were added. */
    public void show() {
        for (int i = 0; i < sheetItems.size(); i++) {
            SheetItem item = sheetItems.get(i);
            // Inflated with itemsLayout as parent but not attached, so the item layout's own
            // layout params apply; addView below attaches it.
            TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.action_sheet_item, itemsLayout, false);
            itemView.setText(item.text);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each SheetColor must give a form such as #RRGGBB.
            itemView.setTextColor(Color.parseColor(item.color.getHexColor()));
            // The loop index i tells the listener which item, counted from 0 in addItem order, was
            // chosen.
            itemView.setOnClickListener(new ItemClickListener(this, item.listener, i));
            itemsLayout.addView(itemView);
        }
        dialog.show();
    }
}
