/*
 * Tests HelpersHolder, which maps a login to a SparseArray of Helper keyed by helper id, and
 * HelperSerializer, which turns that map into a JSON string and back. The first test applies two
 * HelperUpdateTransactions to one id and checks the merged state and counters. The second converts
 * a server DTOHelper to a Helper and passes it through serializeHelpers and parseHelpersJson.
 */
package ru.pelraro.logic.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Helper state per login: transactions change the state and counts, and the state survives the
 * JSON kept on disk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpersHolderTest {

    @Test
    public void transactionsUpdateStateAndCounts() {
        HelpersHolder holder = new HelpersHolder(new HashMap<>());
        // A login and id never updated give null, not a default helper.
        assertNull(holder.getHelper("box@mail.example", 7));

        holder.updateHelper("box@mail.example", new HelperUpdateTransaction(7, true, true, false, false));
        // The null state leaves the true state from the first transaction in place. The third
        // argument is true in both calls, and showCount reaches 2. Only this call sets the later
        // flags, and closeCount is 1.
        Helper helper = holder.updateHelper("box@mail.example", new HelperUpdateTransaction(7, null, true, true, true));

        assertTrue(helper.getState());
        assertEquals(2, helper.getShowCount());
        assertEquals(1, helper.getCloseCount());

        holder.putLoadedHelpers("other@mail.example", new SparseArray<>());
        // After an empty array is loaded for another login, id 7 there gives a helper whose state
        // is false, not null.
        assertFalse(holder.getHelper("other@mail.example", 7).getState());
    }

    @Test
    public void serverHelpersSurviveTheDiskFormat() throws Exception {
        // DTOHelper(12, true, 1000L, 2, 0) becomes entry 12 holding state true, time 1000 and show
        // count 2. These are the values checked after the round trip.
        SparseArray<Helper> helpers = HelperSerializer.toHelperArray(
                Collections.singletonList(new DTOHelper(12, true, 1000L, 2, 0)));
        Map<String, SparseArray<Helper>> byLogin = new HashMap<>();
        byLogin.put("box@mail.example", helpers);

        Helper back = HelperSerializer.parseHelpersJson(HelperSerializer.serializeHelpers(byLogin))
                .get("box@mail.example").get(12);

        assertTrue(back.getState());
        assertEquals(1000L, back.getTime());
        assertEquals(2, back.getShowCount());
    }
}
