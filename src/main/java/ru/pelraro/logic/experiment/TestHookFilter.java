/*
 * Lets a default shared preference override another filter. If "force_filter_accept" is present,
 * its boolean forces accept or deny; otherwise the decision falls through to the delegate.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class TestHookFilter implements Filter {

    private final ForcePolicy forcePolicy;
    private final Filter delegate;

    public TestHookFilter(Context context, Filter delegate) {
        this.delegate = delegate;
        // The policy is read once here, so changing the preference later has no effect on an
        // existing instance.
        this.forcePolicy = readForcePolicy(context);
    }

    private ForcePolicy readForcePolicy(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // contains is checked first because getBoolean with a false default could not tell an
        // explicit false from an absent key.
        if (sharedPreferences.contains("force_filter_accept")) {
            if (sharedPreferences.getBoolean("force_filter_accept", false)) {
                return ForcePolicy.FORCE_ACCEPT;
            } else {
                return ForcePolicy.FORCE_DENY;
            }
        } else {
            return ForcePolicy.DO_NOT_FORCE;
        }
    }

    @Override
    public boolean accept() {
        switch (forcePolicy) {
            case DO_NOT_FORCE:
                return delegate.accept();
            case FORCE_ACCEPT:
                return true;
            case FORCE_DENY:
                return false;
        }
        return false;
    }

    enum ForcePolicy {
        FORCE_DENY,
        FORCE_ACCEPT,
        DO_NOT_FORCE
    }
}
