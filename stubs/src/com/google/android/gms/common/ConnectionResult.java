// Stand-in for Google Play services base (needs the Play services app, which Robolectric lacks):
// only the members this app calls. The stand-in is the available services.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {}
}
