/*
 * Fills a SimCardData with one ready SIM that has an IMSI and one absent SIM with none. It then
 * reads each SimDataType and finally revokes the permission. The double hash is expected to equal
 * Utils.hash applied to the single hash, which ties the two types together.
 */
package ru.pelraro.verify.core.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.verify.core.utils.Utils;

/**
 * The SIM data sent with a phone verification: identifiers only as hashes, the SIMs' states and
 * the country they agree on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimCardDataTest {

    /**
     * Sets only the four fields that the asserted data types read; the rest of the item stays as
     * constructed.
     */
    private static SimCardItem sim(String imsi, String state, boolean ready, String country) {
        SimCardItem item = new SimCardItem();
        item.imsi = imsi;
        item.state = state;
        item.isSimReady = ready;
        item.isoCountryCode = country;
        return item;
    }

    @Test
    public void identifiersAreSentAsHashes() {
        SimCardData data = new SimCardData();
        data.add(sim("250011234567890", "READY", true, "ru"));
        // The two country codes differ only in case, and this SIM's IMSI is null. Hashing is
        // expected to cope with it, and the common code comes back lower-case.
        data.add(sim(null, "ABSENT", false, "RU"));

        String hashed = data.getData(SimCardData.SimDataType.HASHED_IMSI);
        assertEquals(64, hashed.length());
        assertFalse(hashed.contains("250011234567890"));
        assertEquals(Utils.hash(hashed), data.getData(SimCardData.SimDataType.DOUBLE_HASHED_IMSI));
        // States keep the order in which the SIMs were added, joined by commas with no spaces.
        assertEquals("READY,ABSENT", data.getData(SimCardData.SimDataType.SIM_STATES));
        assertEquals("ru", data.getData(SimCardData.SimDataType.COMMON_ISO_COUNTRY_CODE));
        assertTrue(data.hasAtLeastOneReadySim());

        // After markNoPermission the data is expected to be invalid, even though a ready SIM was
        // recorded.
        data.markNoPermission();
        assertFalse(data.isValid());
    }
}
