/*
 * Gson body for a weekly clock-history query with RequestAction, WeekNumber and Year, all unset
 * until the caller fills them. HistoryFragment sets the action to GetClockInOutHistoryQuery. It
 * takes the week and the week-based year from a Monday-start calendar.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class HistoryRequest {
    @SerializedName("RequestAction")
    private String RequestAction;

    /**
     * Boxed Integer, so an unset week is null and, by Gson's default, left out of the JSON rather
     * than sent as 0.
     */
    @SerializedName("WeekNumber")
    private Integer WeekNumber;

    @SerializedName("Year")
    private Integer Year;

    public HistoryRequest() {
    }

    public HistoryRequest(String RequestAction, Integer WeekNumber, Integer Year) {
        setRequestAction(RequestAction);
        setWeekNumber(WeekNumber);
        setYear(Year);
    }

    public String getRequestAction() {
        return RequestAction;
    }

    public void setRequestAction(String requestAction) {
        RequestAction = requestAction;
    }

    public Integer getWeekNumber() {
        return WeekNumber;
    }

    public void setWeekNumber(Integer weekNumber) {
        WeekNumber = weekNumber;
    }

    public Integer getYear() {
        return Year;
    }

    public void setYear(Integer year) {
        Year = year;
    }
}
