/*
 * Gson fills each field from the JSON key named in its annotation; with only getters, the values
 * come from deserialization alone, and a missing number stays 0.
 */
package sg.com.selvevel.paytime.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson data holder for a work location; the radius is in metres.
 */
public class WorkingLocation {
    @SerializedName("WorkingLocationName")
    private String WorkingLocationName;

    @SerializedName("Latitude")
    private double Latitude;

    @SerializedName("Longitude")
    private double Longitude;

    @SerializedName("Radius")
    private double Radius;

    public String getWorkingLocationName() {
        return WorkingLocationName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getRadius() {
        return Radius;
    }
}
