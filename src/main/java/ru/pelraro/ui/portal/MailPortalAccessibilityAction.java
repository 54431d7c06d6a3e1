/*
 * Exposes the portal activity as an AccessibilityAction: access hands the callback holder to the
 * activity's static checkAccess, and any AccessibilityException it throws passes straight to the
 * caller.
 */
package ru.pelraro.ui.portal;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.AccessibilityException;

public final class MailPortalAccessibilityAction implements AccessibilityAction {
    public final MailPortalActivity activity;

    public MailPortalAccessibilityAction(MailPortalActivity mailPortalActivity) {
        this.activity = mailPortalActivity;
    }

    @Override
    // ru.pelraro.logic.content.AccessibilityAction
    public final void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
        MailPortalActivity.checkAccess(this.activity, accessCallBackHolder);
    }
}
