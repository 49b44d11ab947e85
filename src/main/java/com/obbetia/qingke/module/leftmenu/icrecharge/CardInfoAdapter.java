/*
 * RecyclerView adapter that shows each CardInfo in an item_card_info row. Creating a row hands the
 * adapter's current long-click and button listeners to a new CardInfoHolder. Binding sets the
 * number and the status and button labels from isBound, and gives the bind and recharge buttons
 * new per-position listeners. Those listeners reach back into this adapter's package-visible
 * fields.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.qingke.R;

import java.util.List;

public class CardInfoAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so BindButtonListener can read it at click time.
     */
    ItemButtonListener buttonListener;

    List<CardInfo> cards;
    Context context;

    /**
     * Never assigned in this class, so holders receive null and their null check skips long
     * presses.
     */
    private ItemLongClickListener longClickListener;

    public CardInfoAdapter(List<CardInfo> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public CardInfoHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_info, parent, false);
        return new CardInfoHolder(view, longClickListener, buttonListener);
    }

    public void bindHolder(final CardInfoHolder holder, final int position) {

        // A bound card shows the recharge button. An unbound card hides it with GONE, so it takes
        // no space.
        if (cards.get(position).isBound()) {
            holder.bindStatusText.setText("已绑定");
            holder.bindButton.setText("解绑");
            holder.rechargeButton.setVisibility(View.VISIBLE);
        } else {
            holder.bindStatusText.setText("未绑定");
            holder.bindButton.setText("绑定");
            holder.rechargeButton.setVisibility(View.GONE);
        }

        holder.cardNumberText.setText(cards.get(position).getCardNumber());
        // Listeners are replaced on every bind because recycled views would otherwise keep the
        // position of an earlier card.
        holder.bindButton.setOnClickListener(new BindButtonListener(this, position));
        holder.rechargeButton.setOnClickListener(new RechargeButtonListener(this, position));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CardInfoHolder) viewHolder, position);
    }

    /**
     * Holders already created keep the listener they were given, but BindButtonListener reads this
     * field when clicked.
     */
    public void setButtonListener(ItemButtonListener listener) {
        this.buttonListener = listener;
    }

}
