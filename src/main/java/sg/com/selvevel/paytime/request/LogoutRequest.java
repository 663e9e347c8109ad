/*
 * Gson body whose only content is RequestAction set to Logout. It has no accessors, so only
 * serialisation reads the field.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest {
    @SerializedName("RequestAction")
    private String RequestAction = "Logout";

    public LogoutRequest() {
    }

}
