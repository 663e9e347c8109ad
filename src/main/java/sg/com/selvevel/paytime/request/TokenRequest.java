/*
 * Gson body asking for a token in exchange for the app token, user name, password and tenant code.
 * RequestAction is GetToken from its initialiser, and after the empty constructor the public
 * fields can be filled directly.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {
    @SerializedName("RequestAction")
    public String RequestAction = "GetToken";

    @SerializedName("AppToken")
    public String AppToken;

    @SerializedName("UserName")
    public String UserName;

    @SerializedName("Password")
    public String Password;

    @SerializedName("TenantCode")
    public String TenantCode;

    public TokenRequest() {
    }

    public TokenRequest(String AppToken, String UserName, String Password, String TenantCode) {
        this.AppToken = AppToken;
        this.UserName = UserName;
        this.Password = Password;
        this.TenantCode = TenantCode;
    }

}
