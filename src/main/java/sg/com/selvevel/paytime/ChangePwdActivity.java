/*
 * Lets a signed-in user change their password. The button handler runs validate, disables the
 * button, shows a progress dialog and, after a 3-second delay, sends the current and new password
 * with the stored USER_TOKEN through Retrofit. On a successful reply, the first company's token
 * replaces USER_TOKEN and the screen closes. Other replies re-enable the button and show the
 * server's message or a fallback text. A 401 reply also opens LoginActivity.
 */
package sg.com.selvevel.paytime;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import sg.com.selvevel.paytime.data.Company;
import sg.com.selvevel.paytime.request.ChangePasswordRequest;
import sg.com.selvevel.paytime.response.TokenResponse;
import sg.com.selvevel.paytime.service.PreferenceService;
import sg.com.selvevel.paytime.service.RESTInterface;
import sg.com.selvevel.paytime.service.RESTService;

public class ChangePwdActivity extends AppCompatActivity {
    private static final String TAG = "ChangePwdActivity";

    /**
     * Bound by ButterKnife.bind in onCreate, so these views are null until that call runs.
     */
    @BindView(R.id.input_current_pwd) EditText _currentPwdText;
    @BindView(R.id.input_new_pwd) EditText _newPwdText;
    @BindView(R.id.input_confirm_pwd) EditText _confirmPwdText;
    @BindView(R.id.btn_change_pwd) Button _changePwdButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Must follow setContentView, because binding looks the ids up in the layout that call
        // inflated.
        ButterKnife.bind(this);
        //Change status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.parseColor("#0d74ba"));
        }
        initToolbar();
    }

    /**
     * Hides the title and shows the up arrow, whose press arrives in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen, returning to whichever activity started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_change_pwd)
    public void changePassword() {
        Log.d(TAG, "changePassword");

        // A validation failure only re-enables the button; each field already carries its own
        // error text from validate.
        if (!validate()) {
            onChangePasswordFailed();
            return;
        }

        // Stays disabled while the request is pending, so a second tap cannot send a duplicate
        // request; onChangePasswordSuccess or onChangePasswordFailed re-enables it.
        _changePwdButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Change Password...");
        progressDialog.show();

        // Read now and captured as finals, so the delayed runnable sends what was validated even
        // if the fields change during the wait.
        final String newPwd = _newPwdText.getText().toString();
        final String currentPwd = _currentPwdText.getText().toString();

        // Runs on the main thread after 3000 ms; enqueue returns at once, so the dialog is
        // dismissed when the request starts, not when its reply arrives.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        changePasswordWithRetrofit(currentPwd, newPwd);
                        progressDialog.dismiss();
                    }
                }, 3000);
    }

    public void onChangePasswordSuccess() {
        _changePwdButton.setEnabled(true);
        Toast.makeText(getApplicationContext(), "Password has been was changed.", Toast.LENGTH_LONG).show();
        finish();
    }

    public void onChangePasswordFailed() {
        _changePwdButton.setEnabled(true);
    }

    /**
     * Checks every field without stopping at the first error, so all bad fields are marked at
     * once, and clears stale errors on fields that now pass. Example: current empty, new "abc",
     * confirm "abd" marks current and confirm and returns false.
     */
    public boolean validate() {
        boolean valid = true;

        String newPwd = _newPwdText.getText().toString();
        String currentPwd = _currentPwdText.getText().toString();
        String confirmPwd = _confirmPwdText.getText().toString();

        if (newPwd.isEmpty()) {
            _newPwdText.setError("New Password cannot be empty!");
            valid = false;
        } else {
            _newPwdText.setError(null);
        }

        if (currentPwd.isEmpty()) {
            _currentPwdText.setError("Current Password cannot be empty!");
            valid = false;
        } else {
            _currentPwdText.setError(null);
        }

        // An empty new password with an empty confirmation passes this match check but has already
        // failed the emptiness check above.
        if (!newPwd.equals(confirmPwd)) {
            _confirmPwdText.setError("New Password does not match the confirm password!");
            valid = false;
        } else {
            _confirmPwdText.setError(null);
        }

        return valid;
    }

    private void changePasswordWithRetrofit(String currentPwd, String newPassword) {
        Log.i(TAG, "changePasswordWithRetrofit");
        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);

        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(currentPwd, newPassword);
        // The stored USER_TOKEN is sent with the request to identify the signed-in user.
        Call<TokenResponse> call = restService.changePassword(PreferenceService.getInstance(getApplicationContext()).getData("USER_TOKEN"), changePasswordRequest);
        // Retrofit's enqueue runs the call in the background and delivers these callbacks on the
        // Android main thread, so they can touch views directly.
        call.enqueue(new retrofit2.Callback<TokenResponse>() {

            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.isSuccessful()) {
                    TokenResponse tokenResponse = response.body();
                    // Only the first company in the reply is used; its token overwrites
                    // USER_TOKEN, so later requests use the token issued after the change.
                    Company company = tokenResponse.Companies.get(0);
                    if (company != null) {
                        //Save token
                        PreferenceService.getInstance(getApplicationContext()).saveData("USER_TOKEN", company.getCompanyToken());
                        onChangePasswordSuccess();
                    }
                } else {
                    onChangePasswordFailed();

                    // On 401, LoginActivity is started before the error body is read, so the
                    // redirect happens even if parsing the body fails and only a log entry
                    // follows.
                    if(response.code() == 401){
                        try {
                            Intent redirect = new Intent(ChangePwdActivity.this, LoginActivity.class);
                            startActivity(redirect);
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getApplicationContext(), jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else{
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // Shows the text after the first colon when there is one. Example:
                            // "Error:Wrong password" shows "Wrong password", and "A:B:C" shows
                            // only "B".
                            String[] messageArr = jObjError.getString("Message").split(":");
                            String messageError = messageArr[0];
                            if(messageArr.length > 1){
                                messageError = messageArr[1];
                            }
                            Toast.makeText(getApplicationContext(), messageError, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // Reached when the error body is absent, is not JSON or has no
                            // "Message" field.
                            Toast.makeText(getApplicationContext(), "Cannot change password. Please check again!", Toast.LENGTH_LONG).show();
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // Covers failures where no HTTP reply was obtained, such as network errors.
                onChangePasswordFailed();
                Toast.makeText(getApplicationContext(), "Cannot change password. Please check again!", Toast.LENGTH_LONG).show();
                Log.e(TAG, t.toString());
            }
        });
    }
}
