/*
 * OK handler for the memory error dialog: cancels the dialog, then finishes the paintor activity.
 */
package com.daltalor.colorbook.paintor;

import android.content.DialogInterface;

class MemoryErrorListener implements DialogInterface.OnClickListener {
	final ColorBookPaintor paintor;

	public MemoryErrorListener(ColorBookPaintor con) {
		paintor = con;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.cancel();

		paintor.finish();

	}
}
