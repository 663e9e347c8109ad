/*
 * Builds and caches one Retrofit client with Gson conversion, taking its base URL from
 * AppService.appURL or falling back to BASE_URL. getClient reuses the cached client, while
 * forceClient always rebuilds it so that a changed appURL takes effect.
 */
package sg.com.selvevel.paytime.service;

import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RESTService {

    public static final String BASE_URL = "https://app-server.example/";
    /**
     * Stays null until the first getClient or forceClient call.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // The client is built once, so a later change to appURL is ignored until forceClient runs.
        if (retrofit==null) {
            String baseUrl = AppService.getInstance().appURL;
            if(TextUtils.isEmpty(baseUrl))
                baseUrl = BASE_URL;

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Uses appURL with no fallback, so appURL must already hold a parseable URL; Retrofit's
     * baseUrl throws IllegalArgumentException otherwise.
     */
    public static Retrofit forceClient() {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppService.getInstance().appURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        return retrofit;
    }
}
