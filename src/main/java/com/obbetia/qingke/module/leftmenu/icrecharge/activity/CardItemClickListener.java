/*
 * Opens IcBindActivity for the card whose button was tapped in IcManageActivity's list.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.module.leftmenu.icrecharge.ItemButtonListener;

class CardItemClickListener implements ItemButtonListener{
    final IcManageActivity activity;
    CardItemClickListener(IcManageActivity activity){
        this.activity = activity;
    }
    @Override
    public void onButtonClick(View view, int position) {
        Intent intent = new Intent(activity, IcBindActivity.class);
        // selectedCard is stored on the activity so it is still available after IcBindActivity
        // returns. position must be a valid index into cards.
        activity.selectedCard = activity.cards.get(position);
        // The card number and its current bound state travel as the cardNum and isBinded extras.
        intent.putExtra("cardNum", activity.selectedCard.getCardNumber());
        intent.putExtra("isBinded", activity.selectedCard.isBound());
        activity.startActivityForResult(intent, 2);
    }
}
