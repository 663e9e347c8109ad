/*
 * Shows a map with the work location, a circle of the allowed radius around it and a marker for
 * the user, and enables the check-in/out button only while the last drawn position lies inside
 * that radius. Positions reach it through the public static callback it installs; each one is
 * handed to the UI thread and redrawn. Pressing the button sends the last known position and the
 * stored user token to the server through Retrofit, and the reply leads to a success toast, the
 * login screen, or the server's message. Work location, name, radius, last location and GPS
 * availability are read from the shared AppService singleton. Markers and the circle need the map,
 * which arrives asynchronously in onMapReady, so drawing is guarded on it.
 */
package sg.com.selvevel.paytime.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.com.selvevel.paytime.LoginActivity;
import sg.com.selvevel.paytime.R;
import sg.com.selvevel.paytime.request.ClockInOutRequest;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.ILocationCallback;
import sg.com.selvevel.paytime.service.MyApplication;
import sg.com.selvevel.paytime.service.PreferenceService;
import sg.com.selvevel.paytime.service.RESTInterface;
import sg.com.selvevel.paytime.service.RESTService;
import sg.com.selvevel.paytime.service.Util;

public class ClockInOutFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = "ClockInOutFragment";

    private GoogleMap googleMap;

    @BindView(R.id.btn_check_inout)
    Button btnCheckInOut;

    @BindView(R.id.txt_date)
    TextView txtDate;

    @BindView(R.id.txt_office_name)
    TextView txtOfficeName;

    private Circle circle;

    /**
     * Static so code outside the fragment can reach it without holding the fragment; it is
     * replaced on each onCreateView and set to null in onDestroyView, so any caller has to check
     * it for null first.
     */
    public static ILocationCallback callback;
    /**
     * Only one person marker is kept: each redraw removes this one before adding the new marker.
     */
    private Marker markerPerson;
    /**
     * Created once and reused, so repeated resumes while Play services are unavailable show the
     * same dialog instead of stacking new ones.
     */
    Dialog errorDialog;

    public ClockInOutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clockinout, container, false);
        ButterKnife.bind(this, rootView);
        // The callback is installed before the map exists; positions that arrive early still set
        // the button state, and only the marker waits for the map.
        getUserLocation();
        btnCheckInOut.setText("Check In/Out");
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_in, null);
        d = Util.resize(getResources(), d, 100, 100);
        btnCheckInOut.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        txtOfficeName.setText(AppService.getInstance().workName);
        try {
            // If the layout has no map fragment, the lookup yields null and getMapAsync throws;
            // the catch only prints the trace, so the screen shows without a map.
            initializeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @OnClick(R.id.btn_check_inout)
    public void clockInOut() {
        // Without a license the click does nothing at all, with no message.
        if (MyApplication.getInstance().isLicense()) {
            Log.d(TAG, "clockInOut");
            if (!AppService.getInstance().canGetLocation) {
                Toast.makeText(getActivity(), "Please turn on GPS Service on your device!", Toast.LENGTH_LONG).show();
            } else {
                // The button stays disabled until drawOnGoogleMapWith runs again and finds the
                // position within the radius, for example after a success, a new location or a
                // resume.
                btnCheckInOut.setEnabled(false);
                btnCheckInOut.setAlpha(0.5f);

                final ProgressDialog progressDialog = new ProgressDialog(getActivity(),
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Check In/Out...");
                progressDialog.show();

                // The request starts after a fixed 1000 ms delay, and the progress dialog is
                // dismissed right after enqueueing, not when the response arrives. Nothing is sent
                // once the user has left the screen.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                if (!isAdded()) return;
                                clockInOutWithRetrofit();
                                progressDialog.dismiss();
                            }
                        }, 1000);
            }
        }
    }

    /**
     * Redrawing also rechecks the distance, which turns the button back on while the user is still
     * inside the radius.
     */
    public void onClockInOutSuccess() {
        Toast.makeText(getActivity(), "You have checked in/out!", Toast.LENGTH_LONG).show();
        if (AppService.getInstance().mLastLocation != null && googleMap != null) {
            drawOnGoogleMapWith(AppService.getInstance().mLastLocation);
        }
    }

    public void onClockInOutFailed() {
        Toast.makeText(getActivity(), "Could not clock In/Out!", Toast.LENGTH_LONG).show();
    }

    /**
     * function to load map If map is not created it will create it for you
     */
    private void initializeMap() {
        if (googleMap == null) {
            SupportMapFragment mapFrag = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fragment_map);

            // The answer comes later in onMapReady; until then googleMap stays null, and all
            // drawing elsewhere is skipped.
            mapFrag.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        if (gMap == null) {
            Toast.makeText(getActivity(),
                    "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            return;
        }
        // onCreateView and onResume may both ask before the first answer; set the map up once
        if (gMap == googleMap) return;
        googleMap = gMap;

        // The company icon is resized and tinted before it becomes a bitmap marker; the cast to
        // BitmapDrawable assumes the resized drawable is bitmap-backed.
        Drawable img = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_company_marker, null);
        img = Util.resize(getResources(), img, 150, 150);

        // Tints the company icon by multiplying with pure green.
        img.setColorFilter(0xff00ff00, PorterDuff.Mode.MULTIPLY);

        googleMap.addMarker(new MarkerOptions()
                .position(AppService.getInstance().workLocation).title(AppService.getInstance().workName).snippet("Your company is at here!")
                .icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) img).getBitmap()))
        );

        // Jumps straight to the work location at zoom 17, then asks for a 2000 ms animation to the
        // same zoom level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AppService.getInstance().workLocation, 17));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(17), 2000, null);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);

        // CircleOptions.radius is in metres, the same unit Location.distanceBetween returns, so
        // the circle drawn here matches the limit tested in drawOnGoogleMapWith.
        circle = googleMap.addCircle(new CircleOptions()
                .center(AppService.getInstance().workLocation)
                .radius(AppService.getInstance().radius)
                .strokeColor(0xffff00ff)
                .strokeWidth(2));

        // A position that came in before the map was ready gets its marker drawn now.
        if (AppService.getInstance().mLastLocation != null)
            drawOnGoogleMapWith(AppService.getInstance().mLastLocation);
    }

    /**
     * Location.distanceBetween writes the straight-line distance in metres into distance[0]. The
     * button is enabled when that distance is at most the radius: with a radius of 100, a distance
     * of 100.0 enables it and 100.5 disables it.
     */
    public void drawOnGoogleMapWith(Location location) {
        Log.d(TAG, "drawOnGoogleMapWith");
        // With no work location, nothing changes: neither the button state nor the marker.
        if (AppService.getInstance().workLocation != null) {
            // distanceBetween needs at least one slot; with two it also writes the initial bearing
            // into distance[1], which is not used.
            float[] distance = new float[2];

            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    AppService.getInstance().workLocation.latitude, AppService.getInstance().workLocation.longitude,
                    distance);

            if (distance[0] > AppService.getInstance().radius) {
                btnCheckInOut.setEnabled(false);
                btnCheckInOut.setAlpha(0.5f);
            } else {
                btnCheckInOut.setEnabled(true);
                btnCheckInOut.setAlpha(1f);
            }

            Drawable img = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person_marker, null);
            img = Util.resize(getResources(), img, 120, 120);

            // The button state above is set even before the map is ready; only the marker needs
            // the map.
            if (googleMap != null) {
                if (markerPerson != null) {
                    markerPerson.remove();
                }
                markerPerson = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(location.getLatitude(), location.getLongitude())).title("You").snippet("You are at here!")
                        .icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) img).getBitmap()))
                );
            }
        }
    }

    /**
     * Fetches nothing itself; it only installs the callback through which positions and
     * availability changes reach this fragment.
     */
    public void getUserLocation() {
        callback = new ILocationCallback() {
            @Override
            public void locationChanged(final Location location) {
                // Updates may arrive off the main thread, and the view and map calls in
                // drawOnGoogleMapWith have to run on it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        drawOnGoogleMapWith(location);
                    }
                });
            }

            @Override
            public void requestLocation(Boolean canGetLocation) {
                // Only a false value reacts, by showing the settings alert; true is ignored here.
                if (!canGetLocation) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showSettingsAlert(getActivity());
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // When unlicensed, the map is not set up and the date label keeps its layout text.
        if (MyApplication.getInstance().isLicense()) {
            // The map is only requested once Play services report success; otherwise the dialog
            // shows and the map is tried again on the next resume.
            if (checkPlayServices(getActivity())) {
                initializeMap();
            }

            // The pattern gives the abbreviated weekday, the day of the month without padding and
            // the full month name, in the device locale.
            CharSequence s = DateFormat.format("EEE, d MMMM", new Date());
            txtDate.setText(s);

            // Each resume redraws with the last known position, which re-evaluates the button's
            // enabled state.
            if (AppService.getInstance().mLastLocation != null && googleMap != null)
                drawOnGoogleMapWith(AppService.getInstance().mLastLocation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so later location updates no longer reach a fragment whose views and ButterKnife
        // bindings are gone.
        callback = null;
    }

    /**
     * Sends the last known position with the stored token and handles the reply on Retrofit's
     * callback. The button disabled in clockInOut is not turned back on here.
     */
    private void clockInOutWithRetrofit() {
        Log.i(TAG, "clockInOutWithRetrofit");
        // With no position yet, nothing is sent and the button stays disabled until the next
        // redraw.
        if (AppService.getInstance().mLastLocation == null) {
            Toast.makeText(getContext(),
                    "Please go to your work location for clocking in/out", Toast.LENGTH_LONG).show();
        } else {
            RESTInterface restService = RESTService.getClient()
                    .create(RESTInterface.class);
            ClockInOutRequest clockInOutRequest =
                    new ClockInOutRequest(AppService.getInstance().mLastLocation.getLatitude(),
                            AppService.getInstance().mLastLocation.getLongitude());
            // The token stored under "USER_TOKEN" travels with every request, and a 401 reply
            // sends the user to log in again.
            Call<Boolean> call = restService.clockInOut(
                    PreferenceService.getInstance(getContext()).getData("USER_TOKEN"), clockInOutRequest);

            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    // The server has the record; a screen the user has left shows nothing
                    if (!isAdded()) return;
                    // Success needs both a 2xx status and a true body; a 2xx reply whose body is
                    // false is handled by the final else branch.
                    if (response.isSuccessful() && response.body()) {
                        onClockInOutSuccess();
                    } else if (response.code() == 401) {
                        try {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext(),
                                    jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else {
                        try {
                            // The error body is expected to be JSON with a "Message" key; if
                            // reading or parsing fails, the generic failure toast is shown
                            // instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(getContext(),
                                    jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            onClockInOutFailed();
                        }

                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    // Network or conversion failures get the generic toast, but only while the
                    // fragment is still attached.
                    if (!isAdded()) return;
                    onClockInOutFailed();
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    // function to check Google Play services are available or not
    private boolean checkPlayServices(Activity activity) {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS makes this return false, whether or not a dialog can help.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                if (errorDialog == null) {
                    // Request code 2404 is what the activity will receive back if the user follows
                    // the dialog's fix.
                    errorDialog = googleAPI.getErrorDialog(activity, result, 2404);
                    // Not cancelable, so the user must act on it or leave the screen.
                    errorDialog.setCancelable(false);
                }
                if (!errorDialog.isShowing()) {
                    errorDialog.show();
                }
            }
            return false;
        }
        return true;
    }
}
