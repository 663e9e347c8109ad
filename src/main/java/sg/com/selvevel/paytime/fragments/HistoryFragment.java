/*
 * Shows one Monday-to-Sunday week of clock-in/out times as a sectioned list, with chevron buttons
 * that step the shown week back or forward. The currentDate field is the shared state. The buttons
 * move it through addWeek, and onCreateView, onResume and addWeek all pass it to
 * clockInOutHistoryWithRetrofit. That method clears the list and, if AppService has a last
 * location, sends the week number and week year with the stored user token. A successful reply
 * builds one Clock per entry of HistorySection.weekdays via getWeekday, fills the date-range label
 * and adds one HistorySection per weekday; a 401 reply opens LoginActivity instead.
 */
package sg.com.selvevel.paytime.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.com.selvevel.paytime.LoginActivity;
import sg.com.selvevel.paytime.R;
import sg.com.selvevel.paytime.data.Clock;
import sg.com.selvevel.paytime.request.HistoryRequest;
import sg.com.selvevel.paytime.service.AppService;
import sg.com.selvevel.paytime.service.HistorySection;
import sg.com.selvevel.paytime.service.PreferenceService;
import sg.com.selvevel.paytime.service.RESTInterface;
import sg.com.selvevel.paytime.service.RESTService;

public class HistoryFragment extends Fragment {

    /**
     * Created in onCreateView; every fetch starts by clearing it, so it must exist before the
     * first fetch runs.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;

    private static final String TAG = "HistoryFragment";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.imv_prev)
    ImageView imvPrev;

    @BindView(R.id.txt_range_date)
    TextView txtRangeDate;

    @BindView(R.id.imv_next)
    ImageView imvNext;

    /**
     * Any instant inside the week being shown; it starts at fragment creation and only addWeek
     * replaces it. The response callback compares this field with the date its own request was
     * built for.
     */
    private Date currentDate = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Must run before the lines below, because recyclerView and the image views stay null
        // until ButterKnife assigns them.
        ButterKnife.bind(this, view);

        sectionAdapter = new SectionedRecyclerViewAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(sectionAdapter);

        // Both chevrons use the same opaque ARGB colour (alpha FF) and the same 24dp size, drawn
        // from FontAwesome glyphs rather than bitmap resources.
        Drawable iconPrev = new IconicsDrawable(this.getContext())
                .icon(FontAwesome.Icon.faw_chevron_left)
                .color(0xFF0D74BA)
                .sizeDp(24);
        imvPrev.setImageDrawable(iconPrev);

        Drawable iconNext = new IconicsDrawable(this.getContext())
                .icon(FontAwesome.Icon.faw_chevron_right)
                .color(0xFF0D74BA)
                .sizeDp(24);
        imvNext.setImageDrawable(iconNext);

        // onResume also fetches, so the first show sends two requests. Each reply clears the
        // sections before adding its own, so the result is not doubled in either order.
        clockInOutHistoryWithRetrofit(currentDate);

        return view;
    }

    @OnClick(R.id.imv_prev)
    public void previousButtonClick() {
        // Moving exactly seven days keeps the weekday, so the new date always lands in the
        // previous Monday-based week.
        addWeek(currentDate, -7);
    }

    @OnClick(R.id.imv_next)
    public void nextButtonClick() {
        addWeek(currentDate, 7);
    }


    /**
     * The parameter shadows the field. The callback captures this value so it can tell whether the
     * field has moved on before the reply arrives. The list is emptied first, so it stays blank
     * while a request is in flight or when no request is sent.
     */
    private void clockInOutHistoryWithRetrofit(final Date currentDate) {
        sectionAdapter.removeAllSections();
        // With no last known location, no request goes out and only the toast appears.
        if(AppService.getInstance().mLastLocation == null){
            Toast.makeText(getContext(), "Please go to your work location for clocking in/out", Toast.LENGTH_LONG).show();
        } else {
            RESTInterface restService = RESTService.getClient().create(RESTInterface.class);

            HistoryRequest historyRequest = new HistoryRequest();
            historyRequest.setRequestAction("GetClockInOutHistoryQuery");
            // The week number depends on this locale's minimal-days-in-first-week rule as well as
            // the Monday start set next, and getWeekday and addWeek build their calendars the same
            // way.
            Calendar cal = Calendar.getInstance(new Locale("es", "ES"));
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.setTime(currentDate);

            // Near New Year the week number and the calendar year can disagree (a late-December
            // day can fall in week 1), so the week's own year is sent.
            int WEEK_OF_YEAR = cal.get(Calendar.WEEK_OF_YEAR);
            int YEAR = cal.getWeekYear();
            historyRequest.setWeekNumber(WEEK_OF_YEAR);
            historyRequest.setYear(YEAR);

            Log.i(TAG, "GetClockInOutHistory");
            Log.i(TAG, "WEEK_OF_YEAR: " + String.valueOf(WEEK_OF_YEAR));
            Log.i(TAG, "YEAR: " + String.valueOf(YEAR));
            // The token stored under USER_TOKEN goes as the first argument. enqueue runs the call
            // off the main thread, and on Android Retrofit delivers the callback on the main
            // thread, so the view updates inside it are allowed.
            Call<ResponseBody> call = restService.clockInOutHistory(PreferenceService.getInstance(getContext()).getData("USER_TOKEN"), historyRequest);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A reply for a week the user has already moved away from is dropped
                    if (!currentDate.equals(HistoryFragment.this.currentDate)) return;
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // string() consumes the body stream, so the text is read once and
                            // kept; the same string feeds both the JSON parser and the contains
                            // check.
                            String jsonString = response.body().string();
                            JSONObject jObject = new JSONObject(jsonString);
                            List<Clock> clockRecords = new ArrayList<>();
                            // The reply is a JSON object keyed by yyyy-MM-dd dates, each holding
                            // an array of time strings. A date missing from the text gets an empty
                            // list, so every weekday still gets a Clock. Index 0 is the Monday of
                            // currentDate's week and index 6 the Sunday.
                            for (int i = 0; i < HistorySection.weekdays.size(); i++) {
                                Clock clock = new Clock();
                                clock.setDate(getWeekday(currentDate, i));
                                if (jsonString.contains(clock.getDate())){
                                    JSONArray jArray = jObject.getJSONArray(clock.getDate());
                                    List<String> dateTimes = new ArrayList<>();
                                    for (int j = 0; j < jArray.length(); j++) {
                                        dateTimes.add(jArray.getString(j));
                                    }
                                    clock.setTimes(dateTimes);
                                } else {
                                    clock.setTimes(new ArrayList<String>());
                                }
                                clockRecords.add(clock);
                                Log.i(TAG, "DATE: " + clock.getDate() + ", TIMES: " + clock.getTimes().toString());
                            }

                            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
                            // Records 0 and 6 are parsed back to dates. applyPattern then switches
                            // the same formatter from the key format to the display format, giving
                            // a label shaped "d MMM yyyy - d MMM yyyy".
                            Date fromDate = dateFormat.parse(clockRecords.get(0).getDate());
                            Date toDate = dateFormat.parse(clockRecords.get(6).getDate());
                            dateFormat.applyPattern("d MMM yyyy");
                            txtRangeDate.setText(dateFormat.format(fromDate) + " - " + dateFormat.format(toDate));

                            sectionAdapter.removeAllSections();
                            // Each HistorySection gets its weekday index plus the whole record
                            // list; notifyDataSetChanged redraws once all sections are in.
                            for (int i = 0; i < HistorySection.weekdays.size(); i++) {
                                sectionAdapter.addSection(new HistorySection(i, clockRecords));
                            }

                            sectionAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }

                    } else {
                        // Only 401 is acted on: it opens the login screen and toasts the Message
                        // field of the error body. Other unsuccessful codes are ignored.
                        if (response.code() == 401) {
                            try {
                                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(mIntent);

                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getContext(), jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            Log.i(TAG, "setUserVisibleHint -> onResume");
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clockInOutHistoryWithRetrofit(currentDate);
    }

    // Returns the date (yyyy-MM-dd) that lies the given number of days after the Monday of myDate's week
    public String getWeekday(Date myDate, int weekday) {
        Calendar cal = Calendar.getInstance(new Locale("es", "ES"));
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(myDate);
        // Steps back one day at a time, at most six times, until Monday is reached. For example, a
        // Sunday walks back six days, so it belongs to the week that began on the previous Monday.
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            cal.add(Calendar.DATE, -1);
        cal.getTime();
        // Offset 0 gives the Monday and 6 the Sunday; larger offsets run into the following weeks.
        cal.add(Calendar.DATE, weekday);

        Date dateInWeek = cal.getTime();
        SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
        return dformat.format(dateInWeek);
    }

    /**
     * addDate counts days, and the buttons pass -7 or 7. The field is replaced before the fetch,
     * so a reply still pending for the old date fails the callback's date check and is dropped.
     */
    public void addWeek(final Date currentDate, int addDate) {
        Calendar cal = Calendar.getInstance(new Locale("es", "ES"));
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(currentDate);
        cal.add(Calendar.DATE, addDate);

        this.currentDate = cal.getTime();
        clockInOutHistoryWithRetrofit(this.currentDate);
    }
}
