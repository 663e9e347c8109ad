/*
 * Declares the Retrofit calls the app makes to its server, with bodies and replies converted by
 * Gson. Every call except checkLicense posts a request object to the same root path, so only the
 * body type tells one operation from another. checkCompanyCode, checkLicense, getToken and
 * forgotPassword send no token; all others pass it in a Token header. Replies are Boolean, typed
 * objects such as TokenResponse or Employee, or a raw ResponseBody that the caller parses.
 */
package sg.com.selvevel.paytime.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import sg.com.selvevel.paytime.data.Employee;
import sg.com.selvevel.paytime.request.ChangePasswordRequest;
import sg.com.selvevel.paytime.request.CheckCompanyRequest;
import sg.com.selvevel.paytime.request.ClockInOutRequest;
import sg.com.selvevel.paytime.request.ForgotPasswordRequest;
import sg.com.selvevel.paytime.request.GetEmployeeRequest;
import sg.com.selvevel.paytime.request.GetPictureRequest;
import sg.com.selvevel.paytime.request.HistoryRequest;
import sg.com.selvevel.paytime.request.LogoutRequest;
import sg.com.selvevel.paytime.request.TokenRequest;
import sg.com.selvevel.paytime.request.TrackingLoginRequest;
import sg.com.selvevel.paytime.response.TokenResponse;

public interface RESTInterface {

    /**
     * The leading slash makes Retrofit resolve the path against the host root, dropping any path
     * segment in the base URL.
     */
    @POST("/")
    Call<Boolean> checkCompanyCode(@Body CheckCompanyRequest request);

    @GET
    Call<Boolean> checkLicense(@Url String url);

    @POST("/")
    Call<TokenResponse> getToken(@Body TokenRequest request);

    @POST("/")
    Call<Employee> getEmployeeProfile(@Header("Token") String token, @Body GetEmployeeRequest request);

    @POST("/")
    Call<ResponseBody> getEmployeePicture(@Header("Token") String token, @Body GetPictureRequest request);

    @POST("/")
    Call<Boolean> clockInOut(@Header("Token") String token, @Body ClockInOutRequest request);

    @POST("/")
    Call<ResponseBody> clockInOutHistory(@Header("Token") String token, @Body HistoryRequest request);

    @POST("/")
    Call<ResponseBody> trackingLogin(@Header("Token") String token, @Body TrackingLoginRequest request);

    /**
     * The reply is parsed with the same shape as getToken.
     */
    @POST("/")
    Call<TokenResponse> changePassword(@Header("Token") String token, @Body ChangePasswordRequest request);

    @POST("/")
    Call<Boolean> forgotPassword(@Body ForgotPasswordRequest request);

    @POST("/")
    Call<ResponseBody> logout(@Header("Token") String token, @Body LogoutRequest request);
}
