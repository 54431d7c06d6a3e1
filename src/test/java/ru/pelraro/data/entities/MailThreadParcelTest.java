/*
 * Parcels one representation whose thread lists two representations. It takes the thread that
 * comes back inside it and parcels that thread on its own. It then counts the representations of
 * the second copy.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A thread that arrives with one of its representations (as a screen hands a letter on) and is
 * then handed on again by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailThreadParcelTest {

    /**
     * Round-trips a value through a new Parcel: write, rewind to position 0, read with the given
     * creator, then recycle the parcel.
     */
    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    /**
     * Builds a representation that already points back to its thread, matching how the thread's
     * list entries refer to it.
     */
    private static MailThreadRepresentation representation(MailThread thread, int id, String lastMessageId) {
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setGeneratedId(id);
        representation.setLastMessageId(lastMessageId);
        representation.setMailThread(thread);
        return representation;
    }

    @Test
    public void aReceivedThreadPassedOnKeepsEveryRepresentation() {
        MailThread thread = new MailThread();
        thread.setId("t1");
        thread.setAccountName("box@mail.example");
        MailThreadRepresentation inbox = representation(thread, 1, "m1");
        // The thread lists both representations and each one refers to the thread, so parcelling
        // has to carry this cycle in both directions.
        thread.setMailThreadRepresentations(new ArrayList<>(Arrays.asList(inbox, representation(thread, 2, "m2"))));

        // Only the inbox representation is parcelled; the thread reached through it is what gets
        // handed on next.
        MailThread received = copy(inbox, MailThreadRepresentation.CREATOR).getMailThread();

        // Expects 2: a thread received through one representation must still list both when it is
        // parcelled again by itself.
        assertEquals(2, copy(received, MailThread.CREATOR).getMailThreadRepresentations().size());
    }
}
