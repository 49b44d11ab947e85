/*
 * Holds one action-sheet entry for its owner: the label text, the colour and the listener to call
 * when the entry is chosen.
 */
package com.obbetia.qingke.view;

public class SheetItem {
    final ActionSheetDialog owner;

    String text;
    SheetColor color;
    ItemSelectedListener listener;

    public SheetItem(ActionSheetDialog owner, String text, SheetColor color,
                     ItemSelectedListener listener) {
        this.owner = owner;
        this.text = text;
        this.color = color;
        this.listener = listener;
    }
}
