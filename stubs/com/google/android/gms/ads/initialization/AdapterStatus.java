// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; the state of one
// mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    String getDescription();

    enum State {
        NOT_READY,
        READY
    }
}
