/*
 * Click listener for a dialog's button that plays the shared click sound when SoundHolder has one,
 * then dismisses the dialog it was built with.
 */
package com.torvetro.hungarianrings.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.game.assets.SoundHolder;
import app.sound.SoundManager.Sound;

final class DialogDismissListener implements View.OnClickListener {
  private final AlertDialog dialog;

  @Override public final void onClick(final View view) {
    final Sound sound = SoundHolder.Companion.getClickSound();

    if (sound != null) sound.play();

    this.dialog.dismiss();
  }

  DialogDismissListener(AlertDialog dialog) {
    this.dialog = dialog;
  }
}
