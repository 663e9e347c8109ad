/*
 * Static helpers with no state of their own, covering connectivity and URL checks, image scaling,
 * a location-settings prompt, a work-location notification and a foreground test.
 */
package sg.com.selvevel.paytime.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import okhttp3.HttpUrl;

import sg.com.selvevel.paytime.LoginActivity;
import sg.com.selvevel.paytime.R;

public class Util {

    /**
     * A fixed id makes each new notification replace the one still shown instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public static boolean isConnect() {
        // Uses the application instance set in MyApplication.onCreate, so it must not run before
        // that.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // An http(s) URL with a host whose path ends in "/", as Retrofit needs for its base URL
    public static boolean isValidUrl(String url) {
        // parse returns null for anything that is not a well-formed http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return false;
        }
        List<String> segments = httpUrl.pathSegments();
        // pathSegments is never empty, and a trailing slash yields a final empty segment: a path
        // of /api/ gives [api, ""] and passes, /api gives [api] and fails, and a bare host gives
        // [""] and passes.
        return segments.get(segments.size() - 1).isEmpty();
    }

    public static Drawable resize(Resources resources, Drawable image, int width, int height) {
        // image must be a BitmapDrawable or the cast throws; the bitmap is stretched to exactly
        // width by height with filtering off.
        Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
        return new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, false));
    }

    public static void showSettingsAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("GPS is settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings; Cancel has no listener and only
                        // dismisses the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void showNotification(Context context, Location location) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Tapping opens LoginActivity; FLAG_UPDATE_CURRENT with request code 0 reuses one pending
        // intent and updates its extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "work_location")
                .setSmallIcon(R.drawable.ic_check_in)
                .setContentTitle("You are already at work location!")
                .setContentText("Let's check in/out (" + location.getLatitude() + ", " + location.getLongitude() + ")")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Returns false as soon as any process at foreground importance lists this
                // package.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        // A null process list and the absence of a foreground match both count as background.
        return true;
    }
}
