/*
 * Gson body for a password-reset request that carries only an email. The initialiser fixes the
 * action at ForgotPassword, and with a getter but no setter it cannot be changed.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordRequest {
    @SerializedName("RequestAction")
    private String RequestAction = "ForgotPassword";

    @SerializedName("Email")
    private String Email;

    /**
     * Email stays null until setEmail is called.
     */
    public ForgotPasswordRequest() {
    }

    public ForgotPasswordRequest(String Email) {
        setEmail(Email);
    }

    public String getRequestAction() {
        return RequestAction;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

}
