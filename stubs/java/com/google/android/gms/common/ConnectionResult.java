/* Stand-in for Google Play services (not served here, and it needs the Play services app): only the members this app calls. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
