/*
 * Robolectric test that stores a sound file and selects the file sound through NotificationSound,
 * then has NotificationChannelsApi26Impl create the channels for one account. The created channel
 * is looked up in the platform NotificationManager by the id that the same channels object derives
 * from the address. The channels object gets only the context, so the sound choice it reads and
 * clears is state that both objects reach through that context.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An account's new-mail channel takes the sound file picked in the settings; the app-wide sound
 * choice is then cleared, as the channels carry the sounds from Android 8 on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationChannelsApi26ImplTest {

    @Test
    public void userChannelTakesThePickedSoundFileAndTheAppChoiceIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationSound sound = new NotificationSound();
        // The file is never created on disk; the assertion only compares its file Uri with the
        // channel sound.
        File file = new File(context.getFilesDir(), "ding.mp3");
        sound.setSoundFile(context, file);
        // The FILE choice is applied before the channels object exists, because initUserChannels
        // takes the sound from that shared state, not from this object.
        sound.applySound(context, NotificationSound.Sound.FILE);
        NotificationChannelsApi26Impl channels = new NotificationChannelsApi26Impl(context);

        channels.initUserChannels(Collections.singletonList("ann@mail.example"));

        NotificationChannel channel = context.getSystemService(NotificationManager.class)
                .getNotificationChannel(channels.getNewMessageChannelId("ann@mail.example"));
        assertEquals(Uri.fromFile(file), channel.getSound());
        // A fresh getSound call reads EMPTY, so creating the channels has reset the shared choice.
        assertEquals(NotificationSound.Sound.EMPTY, sound.getSound(context));
    }
}
