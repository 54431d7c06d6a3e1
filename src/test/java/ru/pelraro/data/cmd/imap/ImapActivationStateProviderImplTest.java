/*
 * Checks the activation state's three stages: not started, partly activated and fully activated.
 * One provider is stepped through these stages in order, and activation counts as in progress only
 * in the middle stage.
 */
package ru.pelraro.data.cmd.imap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImapActivationStateProviderImplTest {

    @Test
    public void activationIsInProgressOnlyBetweenPartialAndFull() {
        ImapActivationStateProviderImpl provider = new ImapActivationStateProviderImpl();
        assertFalse(provider.isActivationInProgress());

        // The partial stage both marks activation as in progress and asks for an IMAP activation
        // request, and the full stage clears both of these.
        provider.setPartiallyActivated();
        assertTrue(provider.isActivationInProgress());
        assertTrue(provider.isNeedRequestImapActivation());

        provider.setFullyActivated();
        assertFalse(provider.isActivationInProgress());
        assertFalse(provider.isNeedRequestImapActivation());
    }
}
