/*
 * Click handler whose onClick does nothing; it stores a HitchActivity reference that the method
 * never reads.
 */
package com.obbetia.qingke.module.leftmenu.hitch.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

		final HitchActivity activity;

		NoOpClickListener(HitchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
		}

	}
