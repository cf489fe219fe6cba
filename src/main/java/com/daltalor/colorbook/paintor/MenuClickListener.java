/*
 * Maps popup menu positions to paintor actions: 0 new canvas, 1 save, 2 gallery, 3 exit dialog, 4
 * reload. For a new canvas it first returns to paint mode. It then clears at once if the painting
 * is empty or already saved, and asks first only when there is unsaved work.
 */
package com.daltalor.colorbook.paintor;

import android.content.DialogInterface;

class MenuClickListener implements DialogInterface.OnClickListener {
	final ColorBookPaintor paintor;

	public MenuClickListener(ColorBookPaintor con) {
		paintor = con;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (which == 0) {

			if (paintor.paintMode != 1) {
				paintor.restoreCanvasState();
				paintor.paintMode = 1;
			}

			if (paintor.painter.isEmpty()) {

				paintor.clearCanvas();
			} else if (!paintor.painter.isSaved()) {

				paintor.showNewCanvasDialog();
			} else {

				paintor.clearCanvas();
			}

		} else if (which == 1) {

			paintor.startSave();

		} else if (which == 2) {

			paintor.openGallery();

		} else if (which == 3) {

			paintor.showExitDialog();

		} else if (which == 4) {

			paintor.refreshCanvas();

		}

	}
}
