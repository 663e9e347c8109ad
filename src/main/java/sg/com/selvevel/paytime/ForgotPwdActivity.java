/*
 * Lets a user ask the server to reset a forgotten password by email. Send runs validate, disables
 * the button, shows a progress dialog and, after 3 seconds, posts the address to the
 * forgotPassword endpoint. A reply of true shows a toast naming the address and closes the screen.
 * Any other outcome re-enables the button and shows the server's "Message" or a fallback text. The
 * login link simply closes the screen with a slide animation.
 */
package sg.com.selvevel.paytime;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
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

import sg.com.selvevel.paytime.request.ForgotPasswordRequest;
import sg.com.selvevel.paytime.service.RESTInterface;
import sg.com.selvevel.paytime.service.RESTService;

public class ForgotPwdActivity  extends AppCompatActivity {
    private static final String TAG = "ForgotPwdActivity";

    @BindView(R.id.input_email) EditText _emailText;
    @BindView(R.id.btn_send) Button _sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        ButterKnife.bind(this);
        //Change status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.parseColor("#0d74ba"));
        }
    }

    @OnClick(R.id.link_login)
    public void loginLink() {
        finish();
        // Must follow finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.btn_send)
    public void forgotPassword() {
        Log.d(TAG, "forgotPassword");

        if (!validate()) {
            onForgotPasswordFailed();
            return;
        }

        // Blocks repeat sends while the request is pending; the success and failure handlers
        // re-enable it.
        _sendButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sending...");
        progressDialog.show();

        final String email = _emailText.getText().toString();

        // After 3000 ms the request is enqueued and the dialog dismissed at once, before any reply
        // arrives.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        forgotPasswordWithRetrofit(email);

                        progressDialog.dismiss();
                    }
                }, 3000);
    }

    public void onForgotPasswordSuccess() {
        _sendButton.setEnabled(true);
        finish();
    }

    public void onForgotPasswordFailed() {
        _sendButton.setEnabled(true);
    }

    /**
     * The pattern check runs after the emptiness check and sets the error last. An empty address
     * also fails the pattern, so "" ends up showing "Email is invalid. Please check again!".
     */
    public boolean validate() {
        boolean valid = true;

        String email = _emailText.getText().toString();

        if (email.isEmpty()) {
            _emailText.setError("Email cannot be empty!");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Email is invalid. Please check again!");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        return valid;
    }

    private void forgotPasswordWithRetrofit(final String email) {
        Log.i(TAG, "forgotPasswordWithRetrofit");
        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);

        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(email);
        Call<Boolean> call = restService.forgotPassword(forgotPasswordRequest);
        call.enqueue(new retrofit2.Callback<Boolean>() {

            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Success requires an HTTP success code and a body of true. A 2xx reply with false
                // has no error body, so the catch below shows the fallback text.
                if (response.isSuccessful() && response.body()) {
                    Toast.makeText(getApplicationContext(), "Password has been sent to " + email  + " email!", Toast.LENGTH_LONG).show();
                    onForgotPasswordSuccess();

                } else {
                    onForgotPasswordFailed();
                    try {
                        // Reads the server's "Message" field; a missing or non-JSON body falls
                        // through to the generic message.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getApplicationContext(), jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "System cannot reset your password. Please check again!", Toast.LENGTH_LONG).show();
                        Log.e(TAG, e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // Network failures and unreadable replies land here and re-enable the button.
                onForgotPasswordFailed();
                Toast.makeText(getApplicationContext(), "System cannot reset your password. Please check again!", Toast.LENGTH_LONG).show();
                Log.e(TAG, t.toString());
            }
        });
    }
}
