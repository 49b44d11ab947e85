/*
 * Receives the position of the chosen item; ItemClickListener calls it before dismissing.
 */
package com.obbetia.qingke.view;

public interface ItemSelectedListener {
    void onItemSelected(int position);
}
