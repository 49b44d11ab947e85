/*
 * Forwards a bind-button tap for one card row to the adapter's ItemButtonListener, passing a null
 * view and the row position captured at bind time.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.view.View;

class BindButtonListener implements View.OnClickListener {

		final CardInfoAdapter adapter;
		final int position;

		BindButtonListener(CardInfoAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener is read from the adapter at click time, so one set after binding still
			// receives taps.
			if (adapter.buttonListener != null) {
				adapter.buttonListener.onButtonClick(null, position);
			}
		}

	}
