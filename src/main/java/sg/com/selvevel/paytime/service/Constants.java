/*
 * Declares string keys shared by code that saves and reads these values, so every reader and
 * writer uses the same names.
 */
package sg.com.selvevel.paytime.service;

public class Constants {

    public static final String USER_NAME       = "USER_NAME";
    public static final String DEVICE_ID       = "DEVICE_ID";
    public static final String COMPANY_CODE    = "COMPANY_CODE";
    public static final String APPLICATION_URL = "APP_TOKEN";
    public static final String TOKEN           = "USER_TOKEN";
}
