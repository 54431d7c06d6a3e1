/*
 * Checks how an entity action and its target entity map to a request code and back. `SPAM` on
 * `THREAD` must give `SPAM_THREAD`, and that code must decode to the same action and entity. Codes
 * that belong to no action decode to null.
 */
package ru.pelraro.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.ui.RequestCode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityActionTest {

    @Test
    public void requestCodeCarriesTheActionAndWhomItIsOn() {
        // The request code is built from the action and from the entity it acts on.
        RequestCode code = EntityAction.SPAM.getCode(EntityAction.Entity.THREAD);
        assertEquals(RequestCode.SPAM_THREAD, code);
        // The round trip works both ways: from the code, the action and the entity can each be
        // recovered.
        assertEquals(EntityAction.SPAM, EntityAction.from(code));
        assertEquals(EntityAction.Entity.THREAD, EntityAction.getEntity(code));
        // A code of another action, `MOVE_COMMON`, still decodes its entity part, here `COMMON`.
        assertEquals(EntityAction.Entity.COMMON, EntityAction.getEntity(RequestCode.MOVE_COMMON));
    }

    @Test
    public void otherRequestCodesAreNoAction() {
        // Codes outside the action set, such as `READ_MAIL` or `UNKNOWN`, give null rather than an
        // exception.
        assertNull(EntityAction.from(RequestCode.READ_MAIL));
        assertNull(EntityAction.getEntity(RequestCode.UNKNOWN));
    }
}
