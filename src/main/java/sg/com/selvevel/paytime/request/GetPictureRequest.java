/*
 * Gson body asking for the employee picture. The action and IsEnglish=true come from field
 * initialisers. Width and Height are boxed, so after the no-argument constructor they stay null
 * and Gson omits them by default.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class GetPictureRequest {
    @SerializedName("RequestAction")
    public String RequestAction = "GetEmployeePictureQuery";

    @SerializedName("IsEnglish")
    public Boolean IsEnglish = true;

    @SerializedName("Width")
    public Integer Width;

    @SerializedName("Height")
    public Integer Height;

    public GetPictureRequest() {
    }

    public GetPictureRequest(Integer Width, Integer Height) {
        this.Width = Width;
        this.Height = Height;
    }

}
