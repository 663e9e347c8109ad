/*
 * Request body that Gson serialises to RequestAction, CurrentPassword and NewPassword keys for a
 * password change. Both constructors set the action to APIChangePasswordCommand; the two-argument
 * one also fills both passwords.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    /**
     * The serialized names equal the field names, so the JSON keys keep their leading capitals.
     */
    @SerializedName("RequestAction")
    private String RequestAction;

    @SerializedName("CurrentPassword")
    private String CurrentPassword;

    @SerializedName("NewPassword")
    private String NewPassword;

    /**
     * The passwords stay null until set, and Gson by default leaves null fields out of the JSON.
     */
    public ChangePasswordRequest() {
        setRequestAction("APIChangePasswordCommand");
    }

    public ChangePasswordRequest(String CurrentPassword, String NewPassword) {
        setRequestAction("APIChangePasswordCommand");
        setCurrentPassword(CurrentPassword);
        setNewPassword(NewPassword);
    }

    public String getRequestAction() {
        return RequestAction;
    }

    public void setRequestAction(String requestAction) {
        RequestAction = requestAction;
    }

    public String getCurrentPassword() {
        return CurrentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        CurrentPassword = currentPassword;
    }

    public String getNewPassword() {

        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

}
