/*
 * Checks the history page's week list against clock times placed on the server before login. open
 * logs in and finds the list and the range label. rows binds every adapter position into a new
 * holder and joins its texts, so assertions see what the adapter would show. showsWeek polls until
 * the label shows the Monday-to-Sunday range and one row holds the given time at Head Office.
 */
package sg.com.selvevel.paytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.selvevel.paytime.fragments.HistoryFragment;
import sg.com.selvevel.paytime.service.AppService;

/** The week's clock history and moving between weeks. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * A fixed US locale keeps month names the same on any host, so the built strings match the
     * label exactly.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);

    private HistoryFragment page;
    private RecyclerView list;
    private TextView range;

    @Before
    public void setUp() throws Exception {
        AppRobot.reset();
    }

    /**
     * Called only after server.clock, because opening the page is what sends the first fetch.
     */
    private void open() throws Exception {
        page = AppRobot.page(AppRobot.loginToMain("alice", "alice123"), HistoryFragment.class);
        list = page.getView().findViewById(R.id.recyclerview);
        range = page.getView().findViewById(R.id.txt_range_date);
    }

    /** The text of every row of the list, as the adapter binds it. */
    private List<String> rows() {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into its own new holder, so every row is read, not only those
            // laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView).trim());
        }
        return rows;
    }

    /**
     * Every TextView adds its text and one space, and groups join their children depth-first: a
     * row holding "08:30" and "Head Office" gives "08:30 Head Office ", which rows trims.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private void showsWeek(final LocalDate monday, final String time) throws Exception {
        AppRobot.waitFor(() -> range.getText().toString().equals(monday.format(DAY) + " - " + monday.plusDays(6).format(DAY))
                && rows().contains(time + " Head Office"));
    }

    @Test
    public void weekShowsEachDayOnceWithItsTimesAndMovesByWeek() throws Exception {
        // java.time weeks start on Monday, so this is the current week's Monday even when today is
        // Sunday.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        AppRobot.server.clock("E001", monday.atTime(8, 30));
        AppRobot.server.clock("E001", monday.minusWeeks(1).atTime(9, 15));
        open();
        showsWeek(monday, "08:30");
        // both fetches of the first show have answered by now
        Thread.sleep(500);
        AppRobot.waitFor(() -> true);
        List<String> rows = rows();
        // One header and one time row for each of the seven days, plus one more row, gives 15; the
        // last row comes after Sunday's header, hence index size-2.
        assertEquals(7 * 2 + 1, rows.size());
        assertEquals("Monday, " + monday.format(DAY), rows.get(0));
        assertEquals("Sunday, " + monday.plusDays(6).format(DAY), rows.get(rows.size() - 2));

        AppRobot.click(page.getView().findViewById(R.id.imv_prev));
        showsWeek(monday.minusWeeks(1), "09:15");
        assertFalse(rows().contains("08:30 Head Office"));
        AppRobot.click(page.getView().findViewById(R.id.imv_next));
        showsWeek(monday, "08:30");

        // the previous week's reply comes after the user has moved on, here with no location
        page.previousButtonClick();
        Thread.sleep(500);
        // With the location cleared between the two moves, the list must end up empty once both
        // replies have been handled.
        AppService.getInstance().mLastLocation = null;
        page.nextButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void weekAtNewYearIsAskedWithTheWeeksYear() throws Exception {
        // This Monday falls in December but its ISO week belongs to the next year, so the request
        // must use the week-based year to find the clock time.
        LocalDate monday = LocalDate.of(2024, 12, 30);
        AppRobot.server.clock("E001", monday.atTime(10, 0));
        open();
        // A Tuesday of the same week with offset 0 must still show the week starting on that
        // Monday.
        page.addWeek(Date.from(monday.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()), 0);
        showsWeek(monday, "10:00");
        assertTrue(rows().contains("Monday, 30 Dec 2024"));
    }
}
