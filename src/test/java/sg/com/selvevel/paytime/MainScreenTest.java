/*
 * Covers the main screen after a full login through AppRobot: header texts, the avatar, the pager,
 * the change-password and logout menu items, a lost-network broadcast, the licence request and a
 * session the server has dropped. Most checks poll the server's sessions and licenceChecks fields
 * or the token saved by PreferenceService, which token() reads.
 */
package sg.com.selvevel.paytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sg.com.selvevel.paytime.fragments.ClockInOutFragment;
import sg.com.selvevel.paytime.fragments.HistoryFragment;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.Constants;
import sg.com.selvevel.paytime.service.GPSService;
import sg.com.selvevel.paytime.service.MyApplication;
import sg.com.selvevel.paytime.service.PreferenceService;

/** The main screen, its menu, the licence check, connectivity and expired sessions. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        AppRobot.reset();
    }

    /**
     * Holds "" rather than null once the token is cleared, as the logout test checks.
     */
    private static String token() {
        return PreferenceService.getInstance(RuntimeEnvironment.getApplication()).getData(Constants.TOKEN);
    }

    @Test
    public void mainScreenShowsProfilePictureAndTwoPages() throws Exception {
        final MainActivity main = AppRobot.loginToMain("alice", "alice123");
        assertEquals("Alice Tan", main.txtName.getText().toString());
        assertEquals("Software Engineer", main.txtJobTitle.getText().toString());
        // The avatar arrives later than the profile. The image view must hold the very bitmap
        // stored on AppService, not a copy.
        AppRobot.waitFor(() -> AppService.getInstance().avatar != null);
        assertEquals(64, AppService.getInstance().avatar.getWidth());
        assertSame(AppService.getInstance().avatar, ((BitmapDrawable) main.imvAvatar.getDrawable()).getBitmap());
        // Exactly two pages, and History is the second, at index 1.
        assertEquals(2, main.viewPager.getAdapter().getCount());
        assertEquals("History", main.viewPager.getAdapter().getPageTitle(1));
        assertEquals("Head Office", ((TextView) AppRobot.page(main, ClockInOutFragment.class).getView().findViewById(R.id.txt_office_name)).getText().toString());
    }

    @Test
    public void changedPasswordIsNeededAtNextLogin() throws Exception {
        MainActivity main = AppRobot.loginToMain("bob", "bob123");
        String oldToken = token();
        shadowOf(main).clickMenuItem(R.id.action_change_pwd);
        final ChangePwdActivity change = AppRobot.next(main, ChangePwdActivity.class);
        change._currentPwdText.setText("bob123");
        change._newPwdText.setText("bob456");
        // A confirmation that doesn't match is caught on the device, so the error is set before
        // any request goes out.
        change._confirmPwdText.setText("bob789");
        AppRobot.click(change._changePwdButton);
        assertEquals("New Password does not match the confirm password!", change._confirmPwdText.getError().toString());

        change._confirmPwdText.setText("bob456");
        AppRobot.click(change._changePwdButton);
        AppRobot.waitFor(() -> change.isFinishing());
        // A successful change replaces the saved token, and the server holds a session for the new
        // one.
        assertNotEquals(oldToken, token());
        assertTrue(AppRobot.server.sessions.containsKey(token()));

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password must now be refused and the new one accepted.
        login._passwordText.setText("bob123");
        AppRobot.click(login._loginButton);
        AppRobot.waitFor(() -> "Username or password is incorrect!".equals(ShadowToast.getTextOfLatestToast()));
        login._passwordText.setText("bob456");
        AppRobot.click(login._loginButton);
        AppRobot.waitFor(() -> login.isFinishing());
    }

    @Test
    public void logoutEndsSessionAndStopsGps() throws Exception {
        MainActivity main = AppRobot.loginToMain("alice", "alice123");
        final String oldToken = token();
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Logout both ends the session on the server and saves an empty token; only afterwards is
        // employee cleared, the GPS service stopped and the login screen started.
        AppRobot.waitFor(() -> !AppRobot.server.sessions.containsKey(oldToken) && "".equals(token()));
        AppRobot.waitFor(() -> AppService.getInstance().employee == null);
        assertEquals(GPSService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lostNetworkIsToldByMainScreen() throws Exception {
        AppRobot.loginToMain("alice", "alice123");
        Context app = RuntimeEnvironment.getApplication();
        // No active network plus the connectivity broadcast is how the receiver sees a lost
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRobot.waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void licenceServerRefuses() throws Exception {
        // The server lives across tests, so the counter is read before login and exactly one more
        // request is expected.
        final int checks = AppRobot.server.licenceChecks;
        AppRobot.loginToMain("alice", "alice123");
        AppRobot.waitFor(() -> AppRobot.server.licenceChecks == checks + 1);
        assertFalse(MyApplication.getInstance().isLicense());
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        MainActivity main = AppRobot.loginToMain("alice", "alice123");
        // Dropping the session on the server makes the next authorised request fail.
        AppRobot.server.sessions.remove(token());
        // Drains starts already recorded, so the poll below sees only the one caused by the
        // refused request.
        shadowOf(main).getNextStartedActivity();
        AppRobot.page(main, HistoryFragment.class).nextButtonClick();
        AppRobot.waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
        assertEquals("Authorization has been denied for this request.", ShadowToast.getTextOfLatestToast());
    }
}
