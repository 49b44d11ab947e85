/*
 * View holder that caches a card row's number text, status text, and bind and recharge buttons for
 * CardInfoAdapter. It registers itself for plain and long clicks on the whole row. Plain clicks do
 * nothing, while long clicks go to the ItemLongClickListener given at creation, with the holder's
 * current adapter position.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbetia.qingke.R;

public class CardInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private ItemLongClickListener longClickListener;
    private ItemButtonListener buttonListener;

    public TextView cardNumberText;
    public Button bindButton;
    public TextView bindStatusText;
    public Button rechargeButton;

    public CardInfoHolder(View itemView, ItemLongClickListener longClickListener,
                          ItemButtonListener buttonListener) {
        super(itemView);
        this.longClickListener = longClickListener;
        this.buttonListener = buttonListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        cardNumberText = (TextView) itemView.findViewById(R.id.card_info_cardnum);
        bindButton = (Button) itemView.findViewById(R.id.card_info_bind);
        bindStatusText = (TextView) itemView.findViewById(R.id.card_info_bind_status);
        rechargeButton = (Button) itemView.findViewById(R.id.card_info_recharge);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
        }
        return true;
    }

}
