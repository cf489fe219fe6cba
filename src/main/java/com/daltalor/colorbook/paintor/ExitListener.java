/*
 * Exit button handler: auto-saves the current painting, then finishes the activity, with the save
 * run first.
 */
package com.daltalor.colorbook.paintor;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
	final ColorBookPaintor paintor;

	public ExitListener(ColorBookPaintor con) {
		paintor = con;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		paintor.autoSave();
		paintor.finish();
	}
}
