/*
 * Opens IcRechargeActivity for one card, putting its number in the "cardNum" extra and starting
 * from the adapter's context.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.module.leftmenu.icrecharge.activity.IcRechargeActivity;

class RechargeButtonListener implements View.OnClickListener {

		final CardInfoAdapter adapter;
		final int position;

		RechargeButtonListener(CardInfoAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent rechargeIntent = new Intent(adapter.context, IcRechargeActivity.class);
			// The position is fixed when the row is bound, but the card is looked up in the
			// adapter's list only at click time.
			rechargeIntent.putExtra("cardNum", adapter.cards.get(position).getCardNumber());
			adapter.context.startActivity(rechargeIntent);
		}

	}
