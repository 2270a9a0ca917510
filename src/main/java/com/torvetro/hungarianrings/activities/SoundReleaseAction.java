/*
 * Singleton Kotlin no-argument function that plays the move sound when SoundHolder has one and
 * returns Unit; the next-level button installs it on the newly created board.
 */
package com.torvetro.hungarianrings.activities;

import app.game.assets.SoundHolder;
import app.sound.SoundManager.Sound;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class SoundReleaseAction implements Function0<Unit> {
  public static final SoundReleaseAction instance = new SoundReleaseAction();

  private SoundReleaseAction() {
  }

  @Override public final Unit invoke() {
    Sound sound_ = SoundHolder.Companion.getMoveSound();
    if (sound_ != null) sound_.play();

    return Unit.INSTANCE;
  }
}
