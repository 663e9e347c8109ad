/*
 * Holds app-wide mutable state in one lazily created singleton: the employee and avatar, the
 * server URL, the work site and its radius, and the latest location. GPSService writes
 * canGetLocation and mLastLocation and passes each fix to notifyWorkLoc. notifyWorkLoc compares
 * the fix with the work site and raises a single alert, which stays suppressed until initData
 * clears flagShowNotify. RESTService reads appURL when it builds its client.
 */
package sg.com.selvevel.paytime.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import sg.com.selvevel.paytime.data.Employee;

public class AppService {

    public final String APP_TOKEN = "tZ+p5u4LFVY0KBDVkwWU2TyfWSbepKnXrssMmHuXdljVJUKpGkoKzIXo27GKT3q+xexxpUhYJ08dQwUCvQvA4VPJLWZ/3H4NBAKXublWkhXGFHHm+ohmy4/I6jubpi1y";
    private static final String TAG = "AppService";
    private static AppService uniqInstance;

    public Boolean canGetLocation = false;
    public Location mLastLocation;

    public Employee employee;
    public Bitmap avatar;

    public String appURL = "";
    public String workName = "";
    public LatLng workLocation;
    /**
     * Metres, compared with the distance from Location.distanceBetween. initData sets -1, and
     * since a distance is never negative, no fix counts as at work until a real radius is stored.
     */
    public double radius;

    /**
     * Set once the work-site alert is shown, so later fixes inside the radius stay silent; only
     * initData clears it.
     */
    public Boolean flagShowNotify = false;

    private AppService() {
    }

    /**
     * Synchronized so two threads calling at once cannot each build a separate instance.
     */
    public static synchronized AppService getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new AppService();
        }
        return uniqInstance;
    }

    /**
     * Clears the work site and user data and re-arms the one-time alert; appURL, canGetLocation
     * and mLastLocation are left as they are.
     */
    public void initData() {
        employee = null;
        avatar = null;
        workName = "";
        workLocation = null;
        radius = -1;
        flagShowNotify = false;
    }

    public void notifyWorkLoc(Context context, Location location, Boolean isAppIsInBackground) {
        Log.e(TAG, "notifyWorkLoc");
        // Without a work site there is nothing to compare, and with canGetLocation false the
        // providers are off.
        if(AppService.getInstance().workLocation != null) {
            if(canGetLocation) {
                // distanceBetween writes the distance in metres to result[0] and the initial
                // bearing to result[1].
                float[] result = new float[2];
                Location.distanceBetween(location.getLatitude() , location.getLongitude()
                        , workLocation.latitude, workLocation.longitude, result);
                // With radius 100, a fix 80 m away passes and one 120 m away does not.
                if (result[0] <= radius) {
                    if(!flagShowNotify) {
                        flagShowNotify = true;
                        Log.e(TAG, "You are already at work location, let's show notification");
                        // In the background the alert is a system notification through Util; in
                        // the foreground a toast is shown instead.
                        if(isAppIsInBackground)
                            Util.showNotification(context, location);
                        else
                            Toast.makeText(context, "You are already at work location!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
