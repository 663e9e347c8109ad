/*
 * Renders one Clock record as a section of the sectioned adapter, building header, item and footer
 * holders from the three layouts passed to super. The section index both picks the record and
 * names the weekday, and each row pairs a time with AppService.workName.
 */
package sg.com.selvevel.paytime.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import sg.com.selvevel.paytime.R;
import sg.com.selvevel.paytime.data.Clock;

/**
 * One weekday of the history: a header with the weekday and date, then one row per clock time.
 */
public class HistorySection extends StatelessSection {

    public static List<String> weekdays = Arrays.asList(
            "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");

    private final int index;
    private final Clock clock;

    /**
     * Records must be ordered from Monday at index 0; an index above 6 makes the header's weekdays
     * lookup throw.
     */
    public HistorySection(int index, List<Clock> records) {
        super(R.layout.section_header, R.layout.section_footer, R.layout.section_item);
        this.index = index;
        this.clock = records.get(index);
    }

    @Override
    public int getContentItemsTotal() {
        // The row count is the number of times, so an empty list gives a section with only a
        // header and a footer.
        return clock.getTimes().size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        String date = clock.getDate();
        try {
            // Rewrites yyyy-MM-dd as day, short month name and year, with month names in the
            // device's default locale; text that does not parse is shown unchanged.
            date = new SimpleDateFormat("d MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            // shows the date as it came
        }
        ((HeaderViewHolder) holder).txtTitle.setText(weekdays.get(index) + ", " + date);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.txtTime.setText(clock.getTimes().get(position));
        itemHolder.txtOffice.setText(AppService.getInstance().workName);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}
