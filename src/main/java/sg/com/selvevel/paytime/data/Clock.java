package sg.com.selvevel.paytime.data;

import java.util.List;

/**
 * One day of clock in/out times: the date as yyyy-MM-dd and its times.
 */
public class Clock {
    private String date;
    private List<String> times;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * One entry per clock event; HistorySection shows one row for each, and a null list fails when
     * it counts rows.
     */
    public List<String> getTimes() {
        return times;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }
}
