// Stand-in for Google Play services' availability check (Play services are not available here):
// the stand-ins in stubs/ are the services, so they are always there.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // The real check may report services as missing.
        return ConnectionResult.SUCCESS;
    }
}
