package sg.com.selvevel.paytime.service;

import android.app.Application;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    private static final String LICENSE_URL = "license";
    /**
     * Set in onCreate, so getInstance() returns null before the application is created.
     */
    private static MyApplication mInstance;

    private boolean license = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // RESTService keeps its first client, so the saved URL must be in place before any call
        AppService.getInstance().appURL = PreferenceService.getInstance(this).getData(Constants.APPLICATION_URL);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Stays false until checkLicense gets a reply, and becomes false again after any failed check.
     */
    public boolean isLicense() {
        return license;
    }

    // Asks the licence server, relative to the application URL; any failure counts as no licence
    public void checkLicense() {
        RESTInterface restService = RESTService.getClient().create(RESTInterface.class);
        restService.checkLicense(LICENSE_URL).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Only a successful reply whose body is true grants the licence; a null or false
                // body does not.
                license = response.isSuccessful() && Boolean.TRUE.equals(response.body());
                Log.i(TAG, "license: " + license);
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                license = false;
                Log.e(TAG, t.toString());
            }
        });
    }
}
