/*
 * Plays short raw-resource sounds through one SoundPool, skipping playback while the manager is
 * muted or the ringer is silent or on vibrate. SoundManager builds the pool for the running API
 * level and pauses, resumes and releases all of its streams. Each Sound from loadSound keeps a
 * pool sound ID and reaches back into the manager's pool, gain and audio service on every play.
 */
package app.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.annotation.RawRes

class SoundManager(context: Context, maxStreams: Int) {

    /**
     * STREAM_MUSIC is used only by the pre-Lollipop constructor; the builder path takes audio
     * attributes instead.
     */
    private val pool: SoundPool = createSoundPool(maxStreams, AudioManager.STREAM_MUSIC)

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var volume = 1f

    @get:JvmName("isMuted")
    @set:JvmName("setMuted")
    var muted = false
        set(value) {
            val oldValue = field
            field = value

            // Only a change from muted to unmuted resumes, so setting false while already false
            // leaves streams stopped by pause() untouched.
            if (value) pool.autoPause() else if (oldValue) pool.autoResume()
        }

    /**
     * SoundPool.Builder and AudioAttributes need API 21, so older devices use the deprecated
     * constructor with converter quality 0.
     */
    private fun createSoundPool(maxStreams: Int, streamType: Int) = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        @Suppress("DEPRECATION")
        SoundPool(maxStreams, streamType, 0)
    } else {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        SoundPool.Builder()
            .setMaxStreams(maxStreams)
            .setAudioAttributes(audioAttributes)
            .build()
    }

    /**
     * autoPause and autoResume act on every active stream, the same calls the muted setter makes.
     */
    fun pause() = pool.autoPause()
    fun resume() = pool.autoResume()

    /**
     * SoundPool loads asynchronously, so play() right after this can return 0 until the sample is
     * ready.
     */
    fun loadSound(context: Context, @RawRes resId: Int) = Sound(this).apply {
        load(context, resId)
    }

    class Sound(private val soundPlayer: SoundManager) {

        private var soundId = -1

        private var volume = 1f
        private var priority = 1
        private var loop = 0
        private var rate = 1f

        /**
         * Holds the ID from the last play that reached the pool, or 0 if the pool refused it;
         * muted or silent calls leave it unchanged.
         */
        private var streamId = 0

        fun load(context: Context, @RawRes resId: Int) {
            soundId = soundPlayer.pool.load(context, resId, 1)
        }

        fun unload() = soundPlayer.pool.unload(soundId).also { soundId = -1 }

        fun play() = playSound(volume, volume, priority, loop, rate)

        fun playSound(
            leftVolume: Float,
            rightVolume: Float,
            priority: Int,
            loop: Int,
            rate: Float,
        ): Int {
            // Returns 0 while muted, the same value as a silent ringer, so callers can't tell a
            // skipped sound from a failed play.
            if (soundPlayer.muted) return 0

            // Nothing is played while the ringer is silent or on vibrate
            return when (soundPlayer.audioManager.ringerMode) {
                AudioManager.RINGER_MODE_SILENT,
                AudioManager.RINGER_MODE_VIBRATE,
                -> 0

                else -> {

                    // Per-call volumes are scaled by the manager gain, so a left volume of 0.8
                    // with gain 0.5 plays at 0.4.
                    streamId = soundPlayer.pool.play(
                        soundId,
                        leftVolume * soundPlayer.volume,
                        rightVolume * soundPlayer.volume,
                        priority,
                        loop,
                        rate,
                    )
                    streamId
                }
            }
        }
    }

    fun release() = pool.release()
}
