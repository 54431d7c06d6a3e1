/*
 * Runs LoadAddressViewModelsCmd.onExecute directly on one address line holding a named and a bare
 * address, then checks the two models it returns.
 */
package ru.pelraro.data.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * An address line of a letter becomes one view model per address, named ones marked full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadAddressViewModelsCmdTest {

    @Test
    public void addressLineGivesOneModelPerAddress() {
        // onExecute gets null here; the address line comes only from Params.
        List<AddressViewModel> models = new LoadAddressViewModelsCmd(
                new LoadAddressViewModelsCmd.Params("Ann Lee <ann@mail.example>, bob@mail.example")).onExecute(null);

        assertEquals(2, models.size());
        assertEquals("Ann Lee", models.get(0).getName());
        assertEquals("ann@mail.example", models.get(0).getEmail());
        assertTrue(models.get(0).isFull());
        assertEquals("bob@mail.example", models.get(1).getEmail());
        // A bare address with no display name is neither full nor muted.
        assertFalse(models.get(1).isFull());
        assertFalse(models.get(1).isMuted());
    }
}
