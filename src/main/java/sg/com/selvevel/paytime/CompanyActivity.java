package sg.com.selvevel.paytime;

import android.app.ProgressDialog;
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

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import sg.com.selvevel.paytime.request.CheckCompanyRequest;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.PreferenceService;
import sg.com.selvevel.paytime.service.RESTInterface;
import sg.com.selvevel.paytime.service.RESTService;
import sg.com.selvevel.paytime.service.Util;

public class CompanyActivity extends AppCompatActivity {
    private static final String TAG = "CompanyActivity";

    @BindView(R.id.input_app_url) EditText _appURLText;
    @BindView(R.id.input_company_code) EditText _companyCodeText;
    @BindView(R.id.btn_continue) Button _continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company);
        ButterKnife.bind(this);
        //Change status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.parseColor("#0d74ba"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The application URL is kept under the key APP_TOKEN; checkCompanyWithRetrofit saves it
        // there once the server accepts the code.
        String appURL = PreferenceService.getInstance(getApplicationContext()).getData("APP_TOKEN");
        String companyCode = PreferenceService.getInstance(getApplicationContext()).getData("COMPANY_CODE");

        // An empty stored URL means none has been accepted yet, so the scheme is prefilled as a
        // starting point.
        if(appURL.isEmpty()){
            _appURLText.setText("http://");
        }else{
            _appURLText.setText(appURL);
        }

        _companyCodeText.setText(companyCode);
        // Puts the cursor after the prefilled text so the user can keep typing at the end.
        _appURLText.setSelection(_appURLText.getText().length());
        _companyCodeText.setSelection(_companyCodeText.getText().length());
    }

    @OnClick(R.id.btn_continue)
    public void checkCompanyCode() {
        Log.d(TAG, "checkCompanyCode");

        if (!validate()) {
            return;
        }

        // Keeps a second tap from sending another check while one is running;
        // onCheckCompanyCodeSuccess or onCheckCompanyCodeFailed re-enables it.
        _continueButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Continue...");
        progressDialog.show();

        final String appURL = _appURLText.getText().toString();
        final String companyCode = _companyCodeText.getText().toString();

        // After 300 ms the request is enqueued on the main thread and the dialog is dismissed
        // immediately, not when the reply arrives.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        checkCompanyWithRetrofit(appURL, companyCode);
                        progressDialog.dismiss();
                    }
                }, 300);
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen; the whole task moves to the background and this activity
        // stays on top.
        moveTaskToBack(true);
    }

    public void onCheckCompanyCodeSuccess() {
        _continueButton.setEnabled(true);
        finish();
    }

    public void onCheckCompanyCodeFailed() {
        _continueButton.setEnabled(true);
    }

    /**
     * No connection returns false before any field is checked, so only the toast appears in that
     * case.
     */
    public boolean validate() {
        boolean valid = true;

        if (!Util.isConnect()) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            return false;
        }

        String appURL = _appURLText.getText().toString();
        String companyCode = _companyCodeText.getText().toString();

        if (companyCode.isEmpty()) {
            _companyCodeText.setError("Company Code cannot be empty!");
            valid = false;
        } else {
            _companyCodeText.setError(null);
        }

        if (appURL.isEmpty()) {
            _appURLText.setError("Application URL cannot be empty!");
            valid = false;
        } else {
            _appURLText.setError(null);
        }

        // Runs after the emptiness check and sets or clears the same field's error last, so its
        // message is the one shown; valid stays false once any check has failed.
        if(!Util.isValidUrl(appURL)){
            _appURLText.setError("The Application URL is invalid. Please enter a valid URL (ex: http(s)://example.com)");
            valid = false;
        } else {
            _appURLText.setError(null);
        }

        return valid;
    }

    private void checkCompanyWithRetrofit(final String appURL, final String companyCode) {
        // Assigned before the request is sent, so the shared AppService holds the typed URL even
        // when the check later fails.
        AppService.getInstance().appURL = appURL;
        RESTInterface restService =  RESTService.forceClient().create(RESTInterface.class);

        //Encrypted application ID sent with the company code
        CheckCompanyRequest checkCompanyBody = new CheckCompanyRequest("tZ+p5u4LFVY0KBDVkwWU2TyfWSbepKnXrssMmHuXdljVJUKpGkoKzIXo27GKT3q+xexxpUhYJ08dQwUCvQvA4VPJLWZ/3H4NBAKXublWkhXGFHHm+ohmy4/I6jubpi1y", companyCode);
        Call<Boolean> call = restService.checkCompanyCode(checkCompanyBody);
        call.enqueue(new retrofit2.Callback<Boolean>() {

            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Needs both an HTTP success code and a body of true. A 2xx reply carrying false
                // has no error body, so the catch below shows the generic message.
                if (response.isSuccessful() && response.body()) {
                    //Save Application URL and Company code
                    PreferenceService.getInstance(getApplicationContext()).saveData("APP_TOKEN", appURL);
                    PreferenceService.getInstance(getApplicationContext()).saveData("COMPANY_CODE", companyCode);
                    onCheckCompanyCodeSuccess();
                } else {
                    onCheckCompanyCodeFailed();

                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getApplicationContext(), jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "Company Code/Application URL are invalid. Please check again!", Toast.LENGTH_LONG).show();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Log.e(TAG, t.toString());
                onCheckCompanyCodeFailed();
                // Timeouts are reported as no connection, an unknown host shows the exception's
                // own message, and any other failure gets the generic text.
                if(t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException){
                    Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else if(t instanceof UnknownHostException){
                    Toast.makeText(getBaseContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseContext(), "Company Code/Application URL are invalid. Please check again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
