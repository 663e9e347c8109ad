/*
 * Callback that GPSService uses to pass each new fix and each provider-check result to UI code.
 */
package sg.com.selvevel.paytime.service;

import android.location.Location;

public interface ILocationCallback {
    public void locationChanged(Location location);
    public void requestLocation(Boolean canGetLocation);
}
