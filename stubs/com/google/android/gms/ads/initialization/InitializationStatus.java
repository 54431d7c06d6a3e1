// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; the adapters'
// states after initialization.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
