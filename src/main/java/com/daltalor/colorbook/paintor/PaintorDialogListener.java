/*
 * Dialog click listener that keeps a ColorBookPaintor in a final field for the listener's
 * lifetime.
 */
package com.daltalor.colorbook.paintor;

import android.content.DialogInterface;

class PaintorDialogListener implements DialogInterface.OnClickListener {
    final ColorBookPaintor paintor;
    PaintorDialogListener(ColorBookPaintor con) {
        paintor = con;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
