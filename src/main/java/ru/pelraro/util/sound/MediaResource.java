package ru.pelraro.util.sound;

/**
 * A prepared sound that can be played, paused and stopped.
 */
public interface MediaResource {

    void setOnCompletionListener(OnCompletionListener listener);

    /**
     * Plays the sound from its start.
     */
    void restart();

    boolean isCompleted();

    void pause();

    /**
     * Stops the sound and frees it; it cannot play again.
     */
    void stop();

    interface OnCompletionListener {

        void onCompletion();
    }
}
