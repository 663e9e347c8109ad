/*
 * Gson body reporting a device login with RequestAction, DeviceID and App. The no-argument
 * constructor presets TrackingLogin and android and leaves DeviceID null until setDeviceID. The
 * three-argument constructor takes every field from its arguments with no defaults.
 */
package sg.com.selvevel.paytime.request;

import com.google.gson.annotations.SerializedName;

public class TrackingLoginRequest {
    @SerializedName("RequestAction")
    private String RequestAction;

    @SerializedName("DeviceID")
    private String DeviceID;

    @SerializedName("App")
    private String App;

    public TrackingLoginRequest() {
        setRequestAction("TrackingLogin");
        setApp("android");
    }

    /**
     * These arguments fully replace the defaults. A null App, for example, means no App key is
     * sent under Gson's default null handling.
     */
    public TrackingLoginRequest(String RequestAction, String DeviceID, String App) {
        setRequestAction(RequestAction);
        setDeviceID(DeviceID);
        setApp(App);
    }

    public String getRequestAction() {
        return RequestAction;
    }

    public void setRequestAction(String requestAction) {
        RequestAction = requestAction;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getApp() {
        return App;
    }

    public void setApp(String app) {
        App = app;
    }
}
