/* Stand-in for Google Play services (not served here, and it needs the Play services app): only the members this app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Arguments are ignored, unlike the real factory, whose updates move and zoom the camera.
 */
public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
