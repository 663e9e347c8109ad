/*
 * Signs a user in against the configured company server. Each resume checks the saved application
 * URL and company code, sending the user to company setup if either is blank. A login click
 * validates, locks the button and, after a short delay, queues a token request. A reply with at
 * least one company saves its token and the username, reports the device and replaces this screen
 * with the main one; other outcomes unlock the button and show a toast. State passes to other
 * screens only through PreferenceService keys.
 */
package sg.com.selvevel.paytime;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import sg.com.selvevel.paytime.request.TokenRequest;
import sg.com.selvevel.paytime.request.TrackingLoginRequest;
import sg.com.selvevel.paytime.response.TokenResponse;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.Constants;
import sg.com.selvevel.paytime.service.PreferenceService;
import sg.com.selvevel.paytime.service.RESTInterface;
import sg.com.selvevel.paytime.service.RESTService;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.input_username) EditText _usernameText;
    @BindView(R.id.input_password) EditText _passwordText;
    @BindView(R.id.btn_login) Button _loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        //Change status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flag is cleared so the solid status bar color takes effect;
            // setStatusBarColor exists only from API 21.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.parseColor("#0d74ba"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        PreferenceService preferences = PreferenceService.getInstance(getApplicationContext());
        // getData gives "" for unsaved keys, so a blank value means setup is incomplete. This
        // screen stays underneath, so returning from setup runs onResume again and repeats the
        // check.
        if (preferences.getData(Constants.APPLICATION_URL).isEmpty() || preferences.getData(Constants.COMPANY_CODE).isEmpty()) {
            startActivity(new Intent(this, CompanyActivity.class));
            return;
        }
        _usernameText.setText(preferences.getData(Constants.USER_NAME));
    }

    @OnClick(R.id.link_forgot_pwd)
    public void forgotPasswordLink() {
        startActivity(new Intent(this, ForgotPwdActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        Log.d(TAG, "login");

        if (!validate()) {
            onLoginFailed();
            return;
        }

        // Blocks a second submit while the request is pending; the callbacks re-enable it through
        // onLoginSuccess or onLoginFailed.
        _loginButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();

        // The credentials are read now, so edits made during the delay do not change what is sent.
        final String username = _usernameText.getText().toString();
        final String password = _passwordText.getText().toString();

        // After 300 ms on the main thread the request is queued; loginWithRetrofit returns as soon
        // as enqueue does, so the dialog closes before any reply arrives.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        loginWithRetrofit(username, password);
                        progressDialog.dismiss();
                    }
                }, 300);
    }

    public void onLoginSuccess() {
        _loginButton.setEnabled(true);
        startActivity(new Intent(this, MainActivity.class));
        // finish drops this screen from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    public void onLoginFailed() {
        _loginButton.setEnabled(true);
    }

    public boolean validate() {
        // Both fields are checked every time, so both errors can show together, and a valid field
        // has its old error cleared.
        boolean valid = true;

        String username = _usernameText.getText().toString();
        String password = _passwordText.getText().toString();

        if (username.isEmpty()) {
            _usernameText.setError("Username cannot be empty!");
            valid = false;
        } else {
            _usernameText.setError(null);
        }

        if (password.isEmpty()) {
            _passwordText.setError("Password cannot be empty!");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }

    private void loginWithRetrofit(final String username, String password) {
        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);

        String companyCode = PreferenceService.getInstance(getApplicationContext()).getData(Constants.COMPANY_CODE);
        // The request combines the app token held in AppService, the typed credentials and the
        // saved company code.
        TokenRequest tokenRequest = new TokenRequest(AppService.getInstance().APP_TOKEN, username, password, companyCode);
        Call<TokenResponse> call = restService.getToken(tokenRequest);
        call.enqueue(new retrofit2.Callback<TokenResponse>() {

            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // Only a 2xx reply with a non-empty Companies list counts as success, and only the
                // first company's token is kept; with two companies the second is ignored.
                if (response.isSuccessful() && response.body().Companies != null && !response.body().Companies.isEmpty()) {
                    String token = response.body().Companies.get(0).getCompanyToken();
                    // Saved before MainActivity starts, because MainActivity reads Constants.TOKEN
                    // for each of its requests.
                    PreferenceService.getInstance(getApplicationContext()).saveData(Constants.TOKEN, token);
                    PreferenceService.getInstance(getApplicationContext()).saveData(Constants.USER_NAME, username);
                    // The tracking call is queued and not waited on; its result never affects the
                    // login.
                    trackingLoginWithRetrofit(token);
                    onLoginSuccess();
                } else {
                    onLoginFailed();
                    try {
                        // Shows the server's Message from a JSON error body. If that body is
                        // missing, not JSON or lacks Message, as for a 2xx reply with no companies
                        // where errorBody is null, the catch shows the generic toast instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getApplicationContext(), jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "Login failed. Please check again!", Toast.LENGTH_LONG).show();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                onLoginFailed();
                Toast.makeText(getBaseContext(), "Login failed. Please check again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void trackingLoginWithRetrofit(String token) {
        PreferenceService preferences = PreferenceService.getInstance(getApplicationContext());
        // The device id is generated once and then reused from preferences on every later login.
        if (preferences.getData(Constants.DEVICE_ID).isEmpty()) {
            preferences.saveData(Constants.DEVICE_ID, UUID.randomUUID().toString());
        }
        TrackingLoginRequest trackingLoginRequest = new TrackingLoginRequest();
        trackingLoginRequest.setDeviceID(preferences.getData(Constants.DEVICE_ID));

        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);
        restService.trackingLogin(token, trackingLoginRequest).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "trackingLogin: " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }
}
