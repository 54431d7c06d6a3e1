/*
 * Plays sounds one at a time on a single-thread executor. play only submits a task, and every read
 * or write of the queue, the resource cache and currentSound happens in tasks on that executor.
 * Completion callbacks are also posted back there. Requests wait in a FIFO queue while another
 * sound plays, unless they are skippable, or unless the playing sound is interruptable, in which
 * case it is cut off. Prepared resources are cached by Sound equality and reused when the same
 * sound is queued again.
 */
package ru.pelraro.util.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.V, logTag = "SoundService")
public class SoundService {

    private static final Log LOG = Log.getLog(SoundService.class);
    private final ExecutorService executor;
    /**
     * Cache of prepared resources keyed by Sound equality; an entry is dropped and its player
     * stopped when the sound is released for good.
     */
    private final Map<Sound, MediaResource> resources = new HashMap<>();
    private final List<Sound> queue = new ArrayList<>();
    private final Context context;
    /**
     * Null means idle; playNext starts a sound only in that state.
     */
    private PlayableSound currentSound;

    public SoundService(Context context) {
        LOG.i("SoundService created");
        // One worker thread means queue, cache and currentSound need no locks, as long as they are
        // touched only from submitted tasks.
        executor = Executors.newSingleThreadExecutor();
        this.context = context;
    }

    @Nullable
    private MediaResource loadResource(Sound sound) {
        // A null from setUp (sound disabled or failed to prepare) is not cached, so the next
        // request tries setUp again.
        MediaResource resource = sound.setUp(context);
        if (resource != null) {
            resources.put(sound, resource);
        }
        return resource;
    }

    public static SoundService getInstance(Context context) {
        return Locator.from(context).locate(SoundService.class);
    }

    private MediaResource getOrLoadResource(Sound sound) {
        MediaResource resource = resources.get(sound);
        if (resource == null) {
            resource = loadResource(sound);
        }
        return resource;
    }

    private void playNext() {
        if (currentSound == null && queue.size() != 0) {
            Sound sound = queue.remove(0);
            MediaResource resource = getOrLoadResource(sound);
            if (resource != null) {
                currentSound = new PlayableSound(sound, resource);
                resource.setOnCompletionListener(new OnMusicPlayedListener(currentSound));
                // restart rewinds, so a cached resource reused after an interruption plays from
                // the start.
                resource.restart();
            } else {
                // When a resource cannot be loaded, currentSound stays null and a new task moves
                // on to the next queued sound, rather than calling playNext recursively.
                executor.submit(new PlayNextRunnable());
            }
        }
    }

    /**
     * Release sound from resource
     * <ul>
     * <li>remove sound from resources map and stop resource if resource is completed or the sound is not queued again</li>
     * </ul>
     */
    private void releaseSound(PlayableSound sound) {
        // The identity check ignores a release for a sound that is no longer current, such as a
        // completion arriving after that sound was already interrupted.
        if (currentSound == sound) {
            currentSound = null;
            MediaResource resource = sound.getResource();
            resource.pause();
            // The player is kept only if playback was cut short and an equal sound is still
            // queued. For example, an interrupted select sound followed by another select request
            // keeps its prepared player for the replay.
            if (resource.isCompleted() || !queue.contains(sound.getSound())) {
                resources.remove(sound.getSound());
                resource.stop();
            }
        }
    }

    /**
     * Returns at once; queuing, skipping or interrupting is decided later on the executor thread.
     */
    public void play(Sound sound) {
        executor.submit(new PlayMusicRunnable(sound));
    }

    private static class PlayableSound {

        private final Sound sound;

        private final MediaResource resource;

        public PlayableSound(Sound sound, MediaResource resource) {
            this.sound = sound;
            this.resource = resource;
        }

        public MediaResource getResource() {
            return resource;
        }

        public Sound getSound() {
            return sound;
        }
    }

    private class ReleaseRunnable implements Runnable {
        private final PlayableSound mPlayable;

        public ReleaseRunnable(PlayableSound playable) {
            mPlayable = playable;
        }

        @Override
        public void run() {
            releaseSound(mPlayable);
            playNext();
        }

    }

    private class OnMusicPlayedListener implements MediaResource.OnCompletionListener {
        private final PlayableSound playable;

        public OnMusicPlayedListener(PlayableSound playable) {
            this.playable = playable;
        }

        @Override
        public void onCompletion() {
            // Completion is handed to the executor, so releasing the sound and starting the next
            // one happen on the same thread as every other state change.
            executor.submit(new ReleaseRunnable(playable));
        }
    }

    private class PlayMusicRunnable implements Runnable {
        private final Sound mSound;

        PlayMusicRunnable(Sound sound) {
            mSound = sound;
        }

        @Override
        public void run() {
            if (currentSound != null) {
                if (currentSound.getSound().isInterruptable()) {
                    LOG.i("Sound " + currentSound.getSound() + " is interrupted");
                    // The new request is queued before the release, so if it equals the
                    // interrupted sound, releaseSound sees it in the queue and keeps the cached
                    // player. It goes to the tail, so sounds queued earlier still play first.
                    queue.add(mSound);
                    releaseSound(currentSound);
                    playNext();
                } else {
                    // While a non-interruptable sound plays, a skippable request is dropped and
                    // any other request waits in the queue.
                    if (!mSound.isSkippable()) {
                        queue.add(mSound);
                    } else {
                        LOG.i("Sound " + mSound + " is skipped");
                    }
                }
            } else {
                queue.add(mSound);
                playNext();
            }
        }
    }

    private class PlayNextRunnable implements Runnable {
        @Override
        public void run() {
            playNext();
        }
    }
}
