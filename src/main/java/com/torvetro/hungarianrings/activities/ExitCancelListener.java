/*
 * Stateless dialog button handler that only dismisses its dialog; the private constructor leaves
 * the static instance as the single object, used for the exit dialog's cancel choice.
 */
package com.torvetro.hungarianrings.activities;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
  private ExitCancelListener() {
  }

  @Override public final void onClick(final DialogInterface dialog, int unused) {
    dialog.dismiss();
  }

  public static final ExitCancelListener instance = new ExitCancelListener();
}
