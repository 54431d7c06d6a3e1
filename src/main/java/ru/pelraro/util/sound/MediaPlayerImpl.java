/*
 * Adapts an Android MediaPlayer to the MediaResource interface. It replays from the start, reports
 * completion by comparing position to duration, and releases the player when stopped.
 */
package ru.pelraro.util.sound;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;

public class MediaPlayerImpl implements MediaResource {

    private final MediaPlayer player;

    public MediaPlayerImpl(@NonNull MediaPlayer mediaPlayer) {
        player = mediaPlayer;
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // The wrapper hides the MediaPlayer argument, so listeners only learn that playback
        // finished.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    @Override
    public void restart() {
        // Seeking to 0 first makes restart replay from the beginning, whether the player was
        // paused midway or had finished.
        player.seekTo(0);
        player.start();
    }

    @Override
    public boolean isCompleted() {
        // For example, position 1200 ms with duration 1200 ms counts as completed, while a player
        // paused at 800 ms does not.
        return player.getCurrentPosition() == player.getDuration();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        //Stopped songs should always release their resources
        player.stop();

        // After release the player cannot be used again, so this instance must not be restarted
        // after stop.
        player.release();
    }
}
