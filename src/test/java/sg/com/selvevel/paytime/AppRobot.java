package sg.com.selvevel.paytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import sg.com.selvevel.paytime.fragments.ClockInOutFragment;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.ConnectivityReceiver;
import sg.com.selvevel.paytime.service.GPSService;
import sg.com.selvevel.paytime.service.RESTService;
import standin.StandInServer;

/** Drives the app as a user does, against the stand-in server started in this JVM. */
class AppRobot {
    /**
     * Made once per JVM and kept across tests, so sessions and licence checks build up; reset
     * empties only the clock times.
     */
    static StandInServer server;
    static GPSService gps;
    static ActivityController<MainActivity> mainController;

    /** Starts the server once, and gives each test a freshly started process's statics. */
    static void reset() throws IOException {
        if (server == null) {
            // Port 0 takes any free port, so tests must always use server.url() rather than a
            // fixed address.
            server = new StandInServer(0, new File("stubs/data.json"));
        }
        server.clockTimes.clear();
        AppService.getInstance().initData();
        AppService.getInstance().appURL = "";
        AppService.getInstance().mLastLocation = null;
        AppService.getInstance().canGetLocation = false;
        // Cleared so the next client is built from the URL saved in this test, not the last
        // test's.
        ReflectionHelpers.setStaticField(RESTService.class, "retrofit", null);
        ClockInOutFragment.callback = null;
        MainActivity.callback = null;
        ConnectivityReceiver.connectivityReceiverListener = null;
    }

    /** Runs the main looper, its delayed posts included, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 10 s, since replies come on network threads the looper clock does
        // not drive.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the paused looper clock 3.5 s, running posts delayed up to that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            if (condition.call()) {
                return;
            }
            // Fails the test rather than hanging once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Clicks like a finger: ButterKnife's debouncer is re-armed by a post on the main looper. */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the queue: it is null if nothing was started, and a second call for
        // one start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher: types the server's URL and company code on the company screen. */
    static LoginActivity startWithCompany(String code) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final CompanyActivity company = next(login, CompanyActivity.class);
        company._appURLText.setText(server.url());
        company._companyCodeText.setText(code);
        click(company._continueButton);
        // The company screen finishes only once the server has accepted the code.
        waitFor(() -> company.isFinishing());
        return login;
    }

    /** Logs in from a fresh launch and opens the main screen that the login starts. */
    static MainActivity loginToMain(String user, String password) throws Exception {
        LoginActivity login = startWithCompany("SELV");
        login._usernameText.setText(user);
        login._passwordText.setText(password);
        click(login._loginButton);
        waitFor(() -> login.isFinishing());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).create();
        mainController = controller;
        final MainActivity main = controller.get();
        // the device runs the service that MainActivity starts, before the profile's reply comes
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(GPSService.class.getName(), service.getComponent().getClassName());
        gps = Robolectric.buildService(GPSService.class, service).create().startCommand(0, 1).get();
        controller.start().postCreate(null).resume().visible();
        // Both the employee and more than one pager child mean the profile reply has arrived and
        // the pages are built.
        waitFor(() -> AppService.getInstance().employee != null && main.viewPager.getChildCount() > 1);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Returns the first match; AssertionError when no fragment is of that type.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
