/*
 * Writes a letter content that carries a taxi meta into a Parcel, reads it back through CREATOR,
 * and checks that the meta survived.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.logic.content.MetaTaxi;

/**
 * A letter's content parcelled (as a screen hands it on) comes back with its taxi plate's meta.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailMessageContentParcelTest {

    @Test
    public void parcelledContentKeepsItsTaxiMeta() {
        MailMessageContent content = new MailMessageContent();
        content.setId("21");
        content.setTaxiMeta(new MetaTaxi("ru", "Tverskaya 7"));

        Parcel parcel = Parcel.obtain();
        content.writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the first byte written.
        parcel.setDataPosition(0);
        MailMessageContent read = MailMessageContent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The expected value is a newly built MetaTaxi, so this check relies on MetaTaxi equality
        // and not on identity.
        assertEquals(new MetaTaxi("ru", "Tverskaya 7"), read.getTaxiMeta());
    }
}
