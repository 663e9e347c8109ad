/*
 * Holds a token reply that Gson fills from the JSON keys Success and Companies, both left null
 * when a key is absent.
 */
package sg.com.selvevel.paytime.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.selvevel.paytime.data.Company;

public class TokenResponse {

    @SerializedName("Success")
    public Boolean Success;

    @SerializedName("Companies")
    public List<Company> Companies;
}
