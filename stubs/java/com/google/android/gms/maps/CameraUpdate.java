/* Stand-in for Google Play services (not served here, and it needs the Play services app): only the members this app calls. */
package com.google.android.gms.maps;

/** Nothing is drawn, so a camera move carries nothing. */
public class CameraUpdate {
}
