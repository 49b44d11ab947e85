/*
 * A click listener that starts the system contact picker for a result; it holds the activity only
 * to start it.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class ContactPickListener implements View.OnClickListener {
	final UserManagerActivity activity;

	ContactPickListener(UserManagerActivity activity) {

		this.activity = activity;
	}

	/**
	 * Opens the contacts picker; onActivityResult reads the picked contact under request code 1.
	 */
	@Override
	public void onClick(View v) {
		// ACTION_PICK on the contacts URI returns the chosen contact's URI as the data of the
		// result intent.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(intent, 1);
	}
}
