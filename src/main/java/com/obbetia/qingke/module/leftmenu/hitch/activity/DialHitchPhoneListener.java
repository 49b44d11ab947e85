/*
 * A click listener that builds a dial intent from a string resource and starts it from the held
 * activity; nothing happens until the user taps.
 */
package com.obbetia.qingke.module.leftmenu.hitch.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obbetia.qingke.R;

/**
 * Confirm button of the hitch rule sheet: the binding is done by phone, so it opens the dialer
 * with the hitch service number filled in.
 */
class DialHitchPhoneListener implements View.OnClickListener {

		final HitchActivity activity;

		DialHitchPhoneListener(HitchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// ACTION_DIAL only fills the number into the dialer and waits for the user to place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.hitch_phone_number)));
			activity.startActivity(intent);
		}

	}
