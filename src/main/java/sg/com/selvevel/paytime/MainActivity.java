/*
 * Shows the signed-in employee and two pages, Clock In/Out and History. Creation starts
 * GPSService, begins the licence check and requests the profile with the saved token. The
 * profile's first working location is copied into the shared AppService before the pager is built,
 * and the avatar is fetched only when the profile says one exists. A 401 on either request opens
 * the login screen with the server's message. Logout clears the token and shared data, stops
 * GPSService and returns to login; connectivity is watched only while resumed.
 */
package sg.com.selvevel.paytime;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.com.selvevel.paytime.data.Employee;
import sg.com.selvevel.paytime.data.WorkingLocation;
import sg.com.selvevel.paytime.fragments.ClockInOutFragment;
import sg.com.selvevel.paytime.fragments.HistoryFragment;
import sg.com.selvevel.paytime.request.GetEmployeeRequest;
import sg.com.selvevel.paytime.request.GetPictureRequest;
import sg.com.selvevel.paytime.request.LogoutRequest;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.ConnectivityReceiver;
import sg.com.selvevel.paytime.service.Constants;
import sg.com.selvevel.paytime.service.GPSService;
import sg.com.selvevel.paytime.service.ILocationCallback;
import sg.com.selvevel.paytime.service.MyApplication;
import sg.com.selvevel.paytime.service.PreferenceService;
import sg.com.selvevel.paytime.service.RESTInterface;
import sg.com.selvevel.paytime.service.RESTService;

public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = "MainActivity";
    /**
     * Pixel width and height asked of the server for the avatar.
     */
    private static final int AVATAR_SIZE = 200;

    public static ILocationCallback callback;

    @BindView(R.id.imv_avatar) ImageView imvAvatar;
    @BindView(R.id.txt_name) TextView txtName;
    @BindView(R.id.txt_job_title) TextView txtJobTitle;
    @BindView(R.id.viewpager) ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //Change status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.parseColor("#0d74ba"));
        }

        // Started with the main screen and stopped only in onLogoutSuccess.
        startService(new Intent(this, GPSService.class));
        // The check runs in the background and only sets MyApplication's license flag; nothing
        // here waits for it.
        MyApplication.getInstance().checkLicense();
        getEmployeeWithRetrofit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver's listener is a static field, so it is set on resume and cleared on pause;
        // toasts then appear only while this screen is visible, and a paused activity is not kept
        // reachable.
        ConnectivityReceiver.connectivityReceiverListener = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConnectivityReceiver.connectivityReceiverListener = null;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; regaining it is silent.
        if (!isConnected) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Change password opens its screen and logout starts the server call; other items fall
        // through to the default handling.
        if (item.getItemId() == R.id.action_change_pwd) {
            startActivity(new Intent(this, ChangePwdActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            logoutWithRetrofit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getToken() {
        // Yields "" when no token is saved, such as after logout.
        return PreferenceService.getInstance(getApplicationContext()).getData(Constants.TOKEN);
    }

    // Opens the login screen with the server's message, as on every screen after a 401
    private void redirectToLogin(Response<?> response) {
        // The login screen is started before the body is read, so the redirect happens even when
        // the message cannot be parsed; this activity is not finished and stays beneath it.
        startActivity(new Intent(this, LoginActivity.class));
        try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            Toast.makeText(getApplicationContext(), jObjError.getString("Message"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void getEmployeeWithRetrofit() {
        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);
        restService.getEmployeeProfile(getToken(), new GetEmployeeRequest()).enqueue(new Callback<Employee>() {
            @Override
            public void onResponse(Call<Employee> call, Response<Employee> response) {
                // A 2xx with a body loads the profile, a 401 goes to login, and anything else,
                // including a 2xx with no body, shows the error toast.
                if (response.isSuccessful() && response.body() != null) {
                    onGetEmployeeSuccess(response.body());
                } else if (response.code() == 401) {
                    redirectToLogin(response);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot load your profile. Please check again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Employee> call, Throwable t) {
                Log.e(TAG, t.toString());
                Toast.makeText(getApplicationContext(), "Cannot load your profile. Please check again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onGetEmployeeSuccess(Employee employee) {
        AppService appService = AppService.getInstance();
        appService.employee = employee;
        // Only the first working location is used; with none, workName, workLocation and radius
        // keep whatever AppService already held.
        if (employee.getWorkingLocations() != null && !employee.getWorkingLocations().isEmpty()) {
            WorkingLocation workingLocation = employee.getWorkingLocations().get(0);
            appService.workName = workingLocation.getWorkingLocationName();
            appService.workLocation = new LatLng(workingLocation.getLatitude(), workingLocation.getLongitude());
            appService.radius = workingLocation.getRadius();
        }

        // The pages read the work location when they are made, so they come after it
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the clock page and any other gives history; getCount limits
                // positions to 0 and 1.
                return position == 0 ? new ClockInOutFragment() : new HistoryFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Clock In/Out" : "History";
            }
        });

        txtName.setText(employee.getFullName());
        txtJobTitle.setText(employee.getJobTitle());
        // Boolean.TRUE.equals treats a missing flag as no picture.
        if (Boolean.TRUE.equals(employee.getHasPicture())) {
            getPictureWithRetrofit();
        }
    }

    private void getPictureWithRetrofit() {
        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);
        GetPictureRequest pictureRequest = new GetPictureRequest(AVATAR_SIZE, AVATAR_SIZE);
        restService.getEmployeePicture(getToken(), pictureRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // decodeStream returns null for bytes it cannot decode, and that null then
                    // clears the image view; the bitmap is also kept in AppService.
                    AppService.getInstance().avatar = BitmapFactory.decodeStream(response.body().byteStream());
                    imvAvatar.setImageBitmap(AppService.getInstance().avatar);
                } else if (response.code() == 401) {
                    redirectToLogin(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure, like a non-401 error code, leaves the avatar as the layout
                // shows it.
                Log.e(TAG, t.toString());
            }
        });
    }

    private void logoutWithRetrofit() {
        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);
        restService.logout(getToken(), new LogoutRequest()).enqueue(new Callback<ResponseBody>() {
            // Any HTTP reply, whatever its code, ends the local session; only a network failure
            // keeps the user signed in.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 401 means the session has already ended on the server
                onLogoutSuccess();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The token stays saved, so the user remains on this screen still signed in.
                Log.e(TAG, t.toString());
                Toast.makeText(getApplicationContext(), "Cannot log out. Please check again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onLogoutSuccess() {
        // Blanking the token makes getData return "" as for a key never saved.
        PreferenceService.getInstance(getApplicationContext()).saveData(Constants.TOKEN, "");
        AppService.getInstance().initData();
        stopService(new Intent(this, GPSService.class));
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes the main screen so Back from login does not reopen it.
        finish();
    }
}
