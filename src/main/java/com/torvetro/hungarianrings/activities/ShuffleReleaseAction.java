/*
 * Singleton Kotlin no-argument function that plays the move sound when SoundHolder has one and
 * returns Unit; onCreate installs it as the board's callback.
 */
package com.torvetro.hungarianrings.activities;

import app.game.assets.SoundHolder;
import app.sound.SoundManager.Sound;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ShuffleReleaseAction implements Function0<Unit> {
  public static final ShuffleReleaseAction instance = new ShuffleReleaseAction();

  private ShuffleReleaseAction() {
  }

  @Override public final Unit invoke() {
    Sound sound_ = SoundHolder.Companion.getMoveSound();
    if (sound_ != null) sound_.play();

    return Unit.INSTANCE;
  }
}
