/*
 * Gson body asking the server to check a tenant code together with the app token. The field
 * initialiser presets RequestAction, so both constructors send APICheckTenantCommand.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class CheckCompanyRequest {
    @SerializedName("RequestAction")
    public String RequestAction = "APICheckTenantCommand";

    @SerializedName("AppToken")
    public String AppToken;

    @SerializedName("TenantCode")
    public String TenantCode;

    public CheckCompanyRequest() {
    }

    public CheckCompanyRequest(String AppToken, String TenantCode) {
        this.AppToken = AppToken;
        this.TenantCode = TenantCode;
    }

}
