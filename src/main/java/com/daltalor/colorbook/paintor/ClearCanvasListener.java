/*
 * Dialog button handler that clears the paintor's canvas, resetting zoom and returning to paint
 * mode.
 */
package com.daltalor.colorbook.paintor;

import android.content.DialogInterface;

class ClearCanvasListener implements DialogInterface.OnClickListener {
	final ColorBookPaintor paintor;

	public ClearCanvasListener(ColorBookPaintor con) {
		paintor = con;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		paintor.clearCanvas();

	}
}
