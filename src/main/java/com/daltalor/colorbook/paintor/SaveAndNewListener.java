/*
 * Save button handler for the new-canvas dialog: saves the painting and clears the canvas after a
 * successful save.
 */
package com.daltalor.colorbook.paintor;

import android.content.DialogInterface;

class SaveAndNewListener implements DialogInterface.OnClickListener {
	final ColorBookPaintor paintor;

	public SaveAndNewListener(ColorBookPaintor con) {
		paintor = con;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		paintor.saveAndStartNew();

	}
}
