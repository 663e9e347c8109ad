package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body for clocking in or out at the given position.
 */
public class ClockInOutRequest {
    /**
     * A fixed value sent in every body to name the server command, so it must stay unchanged.
     */
    @SerializedName("RequestAction")
    public String RequestAction = "APIClockInOutCommand";

    @SerializedName("Latitude")
    public double Latitude;

    @SerializedName("Longitude")
    public double Longitude;

    public ClockInOutRequest(double Latitude, double Longitude) {
        this.Latitude = Latitude;
        this.Longitude = Longitude;
    }

}
