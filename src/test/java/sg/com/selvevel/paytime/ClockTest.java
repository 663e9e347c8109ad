/*
 * Drives the clock-in/out page end to end under Robolectric, with every test sharing one setup.
 * setUp clears shared state through AppRobot.reset, makes the process look foregrounded, turns on
 * the network provider, logs in and waits until a location listener is registered. Tests then feed
 * fixes through the shadow LocationManager and advance the main looper. They check AppService's
 * location fields, the clock button's enabled state, toasts, dialogs and the server's clockTimes
 * map keyed by employee id. A clock request is only expected once the private licence field on
 * MyApplication is set to true by reflection.
 */
package sg.com.selvevel.paytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.widget.Button;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sg.com.selvevel.paytime.fragments.ClockInOutFragment;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.MyApplication;

/** GPS, the clock button and clocking in/out on the server. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * The point the tests treat as the work place: a fix here enables the button. moveTo keeps
     * this longitude and changes only the latitude.
     */
    private static final double WORK_LAT = 1.2801;
    private static final double WORK_LNG = 103.8509;

    /**
     * Both fields are filled once in setUp and reused by every test; button is the clock button,
     * whose enabled state follows whether the last fix lies inside AppService's radius.
     */
    private ClockInOutFragment page;
    private Button button;

    @Before
    public void setUp() throws Exception {
        AppRobot.reset();
        // the app is in the foreground
        Context app = RuntimeEnvironment.getApplication();
        // Registers this process with foreground importance, so that any check through
        // ActivityManager of whether the app is in front finds it there.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // the device has both location providers on
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The provider is turned on before login, because AppRobot.loginToMain is what starts
        // GPSService.
        MainActivity main = AppRobot.loginToMain("alice", "alice123");
        page = AppRobot.page(main, ClockInOutFragment.class);
        button = page.getView().findViewById(R.id.btn_check_inout);
        // Later simulateLocation calls reach only registered listeners, so this waits until the
        // service has asked for updates.
        AppRobot.waitFor(() -> !shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Builds a GPS fix whose wall-clock and elapsed-realtime stamps are both set to now, as a
     * freshly received fix would have.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Advances the looper past the service's update interval, delivers one fix, then polls until
     * AppService holds that latitude and the button's state matches buttonEnabled.
     */
    private void moveTo(final double latitude, final boolean buttonEnabled) throws Exception {
        // GPSService asks for an update at most every five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(locationManager()).simulateLocation(at(latitude, WORK_LNG));
        AppRobot.waitFor(() -> AppService.getInstance().mLastLocation.getLatitude() == latitude
                && button.isEnabled() == buttonEnabled);
    }

    @Test
    public void gpsFollowsLocationAndTellsArrivalOnce() throws Exception {
        // 0.01 degrees of latitude is about 1.1 km, so the button stays off; the toast count is
        // taken after this fix, so only arrival toasts from here on are counted.
        moveTo(WORK_LAT + 0.01, false);
        int toasts = ShadowToast.shownToastCount();
        moveTo(WORK_LAT, true);
        // 0.0001 degrees is about 11 m, still inside; the count check proves the arrival toast
        // appears once, not on every inside fix.
        moveTo(WORK_LAT + 0.0001, true);
        assertEquals("You are already at work location!", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void clockInOutNeedsLicenceThenRecordsOnServer() throws Exception {
        moveTo(WORK_LAT, true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppRobot.click(button);
        // A condition that is already true makes waitFor idle the looper once for 3.5 s, letting
        // any delayed work run before the checks.
        AppRobot.waitFor(() -> true);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(AppRobot.server.clockTimes.containsKey("E001"));

        // only this test grants the licence; the licence server never does
        ReflectionHelpers.setField(MyApplication.getInstance(), "license", true);
        AppRobot.click(button);
        AppRobot.waitFor(() -> "You have checked in/out!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppRobot.server.clockTimes.get("E001").size());
    }

    @Test
    public void locationStaysUsableWhileOneProviderIsOn() throws Exception {
        // With only GPS left on, the stored fix is cleared but canGetLocation stays true; it turns
        // false only once both providers are off.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppRobot.waitFor(() -> AppService.getInstance().mLastLocation == null);
        assertTrue(AppService.getInstance().canGetLocation);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppRobot.waitFor(() -> !AppService.getInstance().canGetLocation);
    }

    @Test
    public void replyAfterLeavingIsRecordedWithoutCrash() throws Exception {
        moveTo(WORK_LAT, true);
        ReflectionHelpers.setField(MyApplication.getInstance(), "license", true);
        AppRobot.click(button);
        // the user leaves just after the request has gone out
        new Handler(Looper.getMainLooper()).postDelayed(() -> AppRobot.mainController.destroy(), 1000);
        AppRobot.waitFor(() -> AppRobot.server.clockTimes.containsKey("E001"));
        // The pause lets the reply arrive off the main thread; the final idle then runs its
        // callback on the destroyed screen, and the test passes if nothing throws.
        Thread.sleep(500);
        AppRobot.waitFor(() -> true);
    }

    @Test
    public void leavingBeforeTheRequestSendsNothingWithoutCrash() throws Exception {
        moveTo(WORK_LAT, true);
        ReflectionHelpers.setField(MyApplication.getInstance(), "license", true);
        AppRobot.click(button);
        // Destroying before the looper has run means the request is never sent, so the server
        // holds no clock time.
        AppRobot.mainController.destroy();
        AppRobot.waitFor(() -> true);
        assertFalse(AppRobot.server.clockTimes.containsKey("E001"));
    }

    @Test
    public void radiusEdgeCountsAsInside() {
        // 0.0009 degrees of latitude is about 100 m. Setting the radius to exactly the computed
        // distance keeps the button on, and Math.nextDown, the largest float below it, turns it
        // off, so the edge counts as inside.
        Location edge = at(WORK_LAT + 0.0009, WORK_LNG);
        float[] distance = new float[1];
        Location.distanceBetween(edge.getLatitude(), edge.getLongitude(), WORK_LAT, WORK_LNG, distance);
        AppService.getInstance().radius = distance[0];
        page.drawOnGoogleMapWith(edge);
        assertTrue(button.isEnabled());
        AppService.getInstance().radius = Math.nextDown(distance[0]);
        page.drawOnGoogleMapWith(edge);
        assertFalse(button.isEnabled());
    }

    @Test
    public void missingMapIsToldWithoutCrash() {
        // A null map leads to a toast, and the test passes if nothing throws.
        page.onMapReady(null);
        assertEquals("Sorry! unable to create maps", ShadowToast.getTextOfLatestToast());
    }
}
