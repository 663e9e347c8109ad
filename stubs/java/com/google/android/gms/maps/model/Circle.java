/* Stand-in for Google Play services (not served here, and it needs the Play services app): only the members this app calls. */
package com.google.android.gms.maps.model;

public class Circle {
    public final LatLng center;
    public final double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }
}
