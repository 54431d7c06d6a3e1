/*
 * Factory for the app's five preference-gated sounds, each with its own preference key,
 * configuration key and raw resource. Every call builds a new instance, but instances with the
 * same resource compare equal, so SoundService treats them as one sound.
 */
package ru.pelraro.util.sound;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.config.Configuration;

public class Sounds {

    private static PreferenceSound createErrorSound() {
        // Skippable: dropped, not queued, when it arrives while a non-interruptable sound is
        // playing.
        return new PreferenceSound("sound_error", Configuration.SoundKey.ERROR, true, R.raw.refresh_messages_failed_09);
    }

    private static PreferenceSound createSelectSound() {
        // The only sound that is both skippable and interruptable, so a later request cuts it off
        // instead of waiting for it to finish.
        return new PreferenceSound("sound_select", Configuration.SoundKey.SELECT, true, true, R.raw.select_messages_03);
    }

    private static PreferenceSound createRemoveSound() {
        // Neither skippable nor interruptable: it always waits in the queue and, once playing, is
        // never cut off.
        return new PreferenceSound("sound_remove_mail", Configuration.SoundKey.REMOVE, R.raw.delete_message_1);
    }

    private static PreferenceSound createSendSound() {
        return new PreferenceSound("sound_send_mail", Configuration.SoundKey.SEND, R.raw.send_message_08);
    }

    private static PreferenceSound createSpamSound() {
        return new PreferenceSound("sound_mark_spam", Configuration.SoundKey.SPAM, R.raw.mark_as_spam_10);
    }

    public static Sound errorSound()  {
        return createErrorSound();
    }

    public static Sound spamSound() {
        return createSpamSound();
    }

    public static Sound removeSound() {
        return createRemoveSound();
    }

    public static Sound selectSound() {
        return createSelectSound();
    }

    public static Sound sendSound() {
        return createSendSound();
    }

    public static List<PreferenceSound> getAllSounds() {
        // Lists all five sounds as fresh instances, in this fixed order.
        return Arrays.asList(createErrorSound(), createRemoveSound(), createSendSound(), createSpamSound(), createSelectSound());
    }
}
