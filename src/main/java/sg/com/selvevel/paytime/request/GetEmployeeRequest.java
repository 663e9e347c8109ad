/*
 * Gson body whose only key is RequestAction. The no-argument constructor asks for the employee
 * profile; the other constructor sends whatever action the caller gives.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class GetEmployeeRequest {
    @SerializedName("RequestAction")
    public String RequestAction;

    public GetEmployeeRequest() {
        this.RequestAction = "GetEmployeeProfileQuery";
    }

    public GetEmployeeRequest(String RequestAction) {
        this.RequestAction = RequestAction;
    }

}
