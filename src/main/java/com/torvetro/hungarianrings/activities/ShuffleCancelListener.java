/*
 * Stateless dialog button handler that only dismisses its dialog; its single static instance
 * serves as the cancel choice of the refresh confirmation, leaving the board untouched.
 */
package com.torvetro.hungarianrings.activities;

import android.content.DialogInterface;

final class ShuffleCancelListener implements DialogInterface.OnClickListener {
  private ShuffleCancelListener() {
  }

  @Override public final void onClick(final DialogInterface dialog, int unused) {
    dialog.dismiss();
  }

  public static final ShuffleCancelListener instance = new ShuffleCancelListener();
}
