/*
 * Covers first use: the company screen, saving the server URL and company code, login,
 * Util.isValidUrl and the forgotten-password screens. Outcomes are read back through saved() from
 * PreferenceService, from toasts and field errors, and from the server's sessions and resets
 * fields. Each test starts from AppRobot.reset, so nothing is saved and the REST client is rebuilt
 * on first use.
 */
package sg.com.selvevel.paytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sg.com.selvevel.paytime.service.Constants;
import sg.com.selvevel.paytime.service.PreferenceService;
import sg.com.selvevel.paytime.service.RESTService;
import sg.com.selvevel.paytime.service.Util;

/** Start, company screen, login and forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    @Before
    public void setUp() throws Exception {
        AppRobot.reset();
    }

    /**
     * An unset key reads as "", as the failure tests assert.
     */
    private static String saved(String key) {
        return PreferenceService.getInstance(RuntimeEnvironment.getApplication()).getData(key);
    }

    @Test
    public void launcherOpensCompanyScreenWithNothingSaved() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CompanyActivity company = AppRobot.next(login, CompanyActivity.class);
        // With nothing saved the URL field starts as the bare scheme. reset dropped the cached
        // client, so getClient builds a new one from the empty URL.
        assertEquals("http://", company._appURLText.getText().toString());
        // with no URL saved yet, the default server is reached over HTTPS only
        assertEquals("https", RESTService.getClient().baseUrl().scheme());
    }

    @Test
    public void companyCodeOfTheServerIsSaved() throws Exception {
        // Enters the server's URL and the code, then waits for the company screen to finish.
        AppRobot.startWithCompany("SELV");
        assertEquals(AppRobot.server.url(), saved(Constants.APPLICATION_URL));
        assertEquals("SELV", saved(Constants.COMPANY_CODE));
    }

    @Test
    public void wrongOrEmptyCompanyCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final CompanyActivity company = AppRobot.next(login, CompanyActivity.class);
        company._appURLText.setText(AppRobot.server.url());
        // An empty code is caught on the device, so the error is there right after the click.
        AppRobot.click(company._continueButton);
        assertEquals("Company Code cannot be empty!", company._companyCodeText.getError().toString());

        company._companyCodeText.setText("NOPE");
        AppRobot.click(company._continueButton);
        // An unknown code goes to the server, whose message is shown; the screen stays open and
        // the code is not saved.
        AppRobot.waitFor(() -> "Company Code NOPE does not exist!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(company.isFinishing());
        assertEquals("", saved(Constants.COMPANY_CODE));
    }

    @Test
    public void onlyHttpUrlsEndingInSlashAreValid() {
        // The cases show that a bare scheme, a scheme other than http or https, and a path without
        // a final slash are refused. A host with a port and slash passes, and so does an https
        // host with no slash.
        assertFalse(Util.isValidUrl("http://"));
        assertFalse(Util.isValidUrl("ftp://example.com/"));
        assertFalse(Util.isValidUrl("http://example.com/api"));
        assertTrue(Util.isValidUrl("http://127.0.0.1:8080/"));
        assertTrue(Util.isValidUrl("https://example.com"));
    }

    @Test
    public void loginSavesTokenAndTellsServerTheDevice() throws Exception {
        AppRobot.loginToMain("alice", "alice123");
        String token = saved(Constants.TOKEN);
        assertEquals("alice", saved(Constants.USER_NAME));
        // The device id reaches the server after login has finished, so this polls for it before
        // comparing it with the saved one.
        AppRobot.waitFor(() -> AppRobot.server.sessions.get(token).deviceId != null);
        assertEquals(saved(Constants.DEVICE_ID), AppRobot.server.sessions.get(token).deviceId);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = AppRobot.startWithCompany("SELV");
        // An empty username is refused on the device before any request.
        AppRobot.click(login._loginButton);
        assertEquals("Username cannot be empty!", login._usernameText.getError().toString());

        login._usernameText.setText("alice");
        login._passwordText.setText("wrong");
        AppRobot.click(login._loginButton);
        AppRobot.waitFor(() -> "Username or password is incorrect!".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused login no screen opens and no token is saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", saved(Constants.TOKEN));
    }

    @Test
    public void forgotPasswordFromLoginLink() throws Exception {
        LoginActivity login = AppRobot.startWithCompany("SELV");
        // Drains the screen started earlier, so next() below finds the forgotten-password screen.
        shadowOf(login).getNextStartedActivity();
        AppRobot.click(login.findViewById(R.id.link_forgot_pwd));
        ForgotPwdActivity back = AppRobot.next(login, ForgotPwdActivity.class);
        // The back link finishes the screen with the push_left_in enter animation.
        AppRobot.click(back.findViewById(R.id.link_login));
        assertTrue(back.isFinishing());
        assertEquals(R.anim.push_left_in, shadowOf(back).getPendingTransitionEnterAnimationResourceId());

        AppRobot.click(login.findViewById(R.id.link_forgot_pwd));
        final ForgotPwdActivity forgot = AppRobot.next(login, ForgotPwdActivity.class);

        // A malformed address is refused on the device, with no request sent.
        forgot._emailText.setText("not-an-email");
        AppRobot.click(forgot._sendButton);
        assertEquals("Email is invalid. Please check again!", forgot._emailText.getError().toString());

        // A valid address is sent: the screen closes with the server's message and the server
        // records the reset.
        forgot._emailText.setText("bob@selvevel.example");
        AppRobot.click(forgot._sendButton);
        AppRobot.waitFor(() -> forgot.isFinishing());
        assertEquals("Password has been sent to bob@selvevel.example email!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRobot.server.resets.contains("bob@selvevel.example"));
    }
}
