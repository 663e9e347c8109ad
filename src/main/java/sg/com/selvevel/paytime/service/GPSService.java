/*
 * Runs as a started service that subscribes to GPS and network location updates and relays each
 * fix to shared AppService state and to UI callbacks. Each start command posts a message to a
 * background HandlerThread, whose handler calls requestLocation. requestLocation checks which
 * providers are on, records canGetLocation and registers the matching listener. It also reports
 * the outcome to the MainActivity and ClockInOutFragment callbacks and stops the service when no
 * provider is on. onDestroy unregisters both listeners and quits the looper.
 */
package sg.com.selvevel.paytime.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import sg.com.selvevel.paytime.MainActivity;
import sg.com.selvevel.paytime.fragments.ClockInOutFragment;

public class GPSService extends Service {

    private static final String TAG = "GPSService";
    /**
     * Minimum time between updates from each provider, in milliseconds; 5000 ms is 5 seconds.
     */
    private static final int LOCATION_INTERVAL = 5000;
    /**
     * Minimum movement in metres between delivered updates.
     */
    private static final float LOCATION_DISTANCE = 1f;


    /**
     * Index 0 listens to the gps provider and index 1 to network; requestLocation relies on that
     * order when registering.
     */
    LocationListener [] mLocationListeners = new LocationListener[] {
            new LocationListener("gps"),
            new LocationListener("network")
    };

    /**
     * Created lazily by initializeLocationManager, so it stays null until the first
     * requestLocation; onDestroy checks for null before unregistering.
     */
    private LocationManager mLocationManager = null;

    /**
     * The looper for our service thread.
     */
    private Looper mServiceLooper;
    /**
     * The handler for our service thread.
     */
    private ServiceHandler mServiceHandler;

    private class LocationListener implements android.location.LocationListener
    {
        public LocationListener(String provider)
        {
            Log.e(TAG, "LocationListener " + provider);
            // Each constructor overwrites the shared mLastLocation with a blank Location for its
            // provider, so once the array is built it holds an empty network fix.
            AppService.getInstance().mLastLocation = new Location(provider);
        }

        /**
         * Copies the fix into the shared mLastLocation, using set to overwrite the existing
         * object's fields in place when one exists. Then decides how to relay it based on whether
         * the app is in the foreground.
         */
        @Override
        public void onLocationChanged(Location location)
        {
            Log.e(TAG, "onLocationChanged: " + location);
            // Cleared when a provider is disabled while the other one may still report
            if (AppService.getInstance().mLastLocation == null)
                AppService.getInstance().mLastLocation = new Location(location);
            else
                AppService.getInstance().mLastLocation.set(location);
            // In the foreground the fix goes to notifyWorkLoc for a toast and to whichever UI
            // callbacks are set. In the background only notifyWorkLoc gets it, with the flag that
            // makes it post a notification.
            if(!Util.isAppIsInBackground(getApplicationContext())) {
                Log.e(TAG, "App in Foreground mode, recieved location");
                AppService.getInstance().notifyWorkLoc(getBaseContext(), location, false);
                if(MainActivity.callback != null) {
                    Log.e(TAG, "MainActivity.callback.locationChanged");
                    MainActivity.callback.locationChanged(location);
                }
                if(ClockInOutFragment.callback != null) {
                    Log.e(TAG, "ClockInOutFragment.callback.locationChanged");
                    ClockInOutFragment.callback.locationChanged(location);
                }
            }
            else {
                Log.e(TAG, "App in Background mode, recieved location");
                AppService.getInstance().notifyWorkLoc(getBaseContext(), location, true);
            }
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.e(TAG, "onProviderDisabled: " + provider);
            // The other provider may still be on and reporting
            AppService.getInstance().canGetLocation = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Dropping the last fix means no stale value from the disabled provider lingers;
            // onLocationChanged rebuilds it from the next fix instead of calling set on null.
            AppService.getInstance().mLastLocation = null;
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.e(TAG, "onProviderEnabled: " + provider);
            // Starts from a blank fix for the re-enabled provider, then reruns requestLocation to
            // register listeners and refresh canGetLocation and the UI callbacks.
            AppService.getInstance().mLastLocation = new Location(provider);
            requestLocation();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }

    // Handler that receives messages from the thread
    private final class ServiceHandler extends android.os.Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every start message, whatever its arg1, leads to one requestLocation call on the
            // background thread.
            requestLocation();
        }
    }

    @Override
    public void onCreate() {
        // Start up the thread running the service. Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * Can run many times over the service's life; each call posts another message, so
     * requestLocation reruns for every start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "service starting");

        // For each start request, send a message to start a job and deliver the
        // start ID.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);

        // If we get killed, after returning from here, do not restart
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    /**
     * Unregisters each listener separately, so a failure on one is logged and the other is still
     * removed. Then quits the looper to end the HandlerThread.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "service done");
        super.onDestroy();

        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listners, ignore", ex);
                }
            }
        }
        mServiceLooper.quit();
    }

    /**
     * Runs on the HandlerThread, or in onProviderEnabled. Since requestLocationUpdates is called
     * without a Looper, updates arrive on the calling thread's looper.
     */
    private void requestLocation() {
        Log.e(TAG, "requestLocation");
        initializeLocationManager();

        // getting GPS status
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Example: with GPS off and network on, canGetLocation becomes true and only
        // mLocationListeners[1] is registered.
        if (!isGPSEnabled && !isNetworkEnabled) {
            // no network provider is enabled
            AppService.getInstance().canGetLocation = false;
        } else {
            AppService.getInstance().canGetLocation = true;
            if (isNetworkEnabled) {
                try {
                    mLocationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            LOCATION_INTERVAL,
                            LOCATION_DISTANCE,
                            mLocationListeners[1]);
                } catch (SecurityException ex) {
                    // A SecurityException, such as one from a missing location permission, is
                    // logged and the GPS provider is still tried.
                    Log.i(TAG, "fail to request location update, ignore", ex);
                } catch (IllegalArgumentException ex) {
                    Log.d(TAG, "network provider does not exist, " + ex.getMessage());
                }
            }
            if (isGPSEnabled) {
                try {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            LOCATION_INTERVAL,
                            LOCATION_DISTANCE,
                            mLocationListeners[0]);
                } catch (SecurityException ex) {
                    Log.i(TAG, "fail to request location update, ignore", ex);
                } catch (IllegalArgumentException ex) {
                    Log.d(TAG, "gps provider does not exist " + ex.getMessage());
                }
            }
        }
        // Each callback is a static field checked for null, so the outcome reaches only whichever
        // receivers are set.
        if(MainActivity.callback != null) {
            Log.e(TAG, "MainActivity.callback.requestLocation");
            MainActivity.callback.requestLocation(AppService.getInstance().canGetLocation);
        }
        if(ClockInOutFragment.callback != null) {
            Log.e(TAG, "ClockInOutFragment.callback.requestLocation");
            ClockInOutFragment.callback.requestLocation(AppService.getInstance().canGetLocation);
        }
        // With no provider on, the service stops itself, and onDestroy then unregisters the
        // listeners and quits the looper.
        if(!AppService.getInstance().canGetLocation)
        {
            stopSelf();
        }
    }

    /**
     * Fetches the system LocationManager once and reuses it on every later call.
     */
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
