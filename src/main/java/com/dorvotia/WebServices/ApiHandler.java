package com.dorvotia.WebServices;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvotia.Model.MainResonse.DatumItem;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Three lazily created Retrofit proxies share one interface, WebServices; which method is valid
 * depends on which base URL built the proxy, so the token calls only make sense through
 * getTokenService.
 */
public class ApiHandler {
    private static WebServices tokenService;
    private static WebServices apiService_recycle;
    private static WebServices apiService;

    /*Description: we can manage diffrent base URL by creting constants and assigning them to API service objec*/
    private static final String BASE_RECYCLEREFUEL = "https://backend.example/webservices/";
    private static final String BASE_URL = "https://api.teamsnap.com";
    private static final String BASE_TOKEN = "https://auth.teamsnap.com";
    private static final String BASE_URLTemp = "https://api.teamsnap.com/";
    /**
     * 60 * 10 seconds = 600 s, converted to 600000 ms, used for connect, write and read alike.
     */
    private static final long HTTP_TIMEOUT = TimeUnit.SECONDS.toMillis(60 * 10);

    /**
     * Returns the proxy bound to BASE_URL, the only one whose Gson registers
     * DatumItem.DataStateDeserializer, so calls returning MainCollection should go through here.
     */
    public static WebServices getApiService() {
        /*Description: if service object is null then create service object*/
        if (apiService == null) {
            /*create okhttp client object and set timeout of 10 minuts*/
            OkHttpClient okHttpClient = new OkHttpClient();
            // The check-then-create has no locking, so two threads arriving while apiService is
            // null may each build an adapter; the last assignment wins.
            okHttpClient.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpClient.setWriteTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);

            /*create Gson object and registering type adapter*/
            Gson gson = new GsonBuilder().registerTypeAdapter(DatumItem.class, new DatumItem.DataStateDeserializer()).create();

            /*Build rest adapter using builder pattern*/
            // BASIC logs the method, URL and status only, so the Bearer header stays out of the log.
            RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC).setEndpoint(System.getProperty("dorvotia.api.url", BASE_URL)).setClient(new OkClient(okHttpClient)).setConverter(new GsonConverter(gson)).build();

            // Later calls reuse this instance, so timeouts, log level and converter are fixed at
            // first use.
            apiService = restAdapter.create(WebServices.class);
            return apiService;
        } else {
            return apiService;
        }

    }

    /**
     * Base URL of the sign-in service, the one getTokenService is bound to.
     */
    public static String getTokenBaseUrl() {
        return System.getProperty("dorvotia.token.url", BASE_TOKEN);
    }

    /**
     * Proxy bound to BASE_TOKEN with a plain Gson, meant for the /oauth endpoints.
     */
    public static WebServices getTokenService() {
        /*Description: if service object is null then create service object*/
        if (tokenService == null) {

            /*create okhttp client object and set timeout of 10 minuts*/
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpClient.setWriteTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);

            /*Build rest adapter using builder pattern*/
            RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(getTokenBaseUrl()).setClient(new OkClient(okHttpClient)).setConverter(new GsonConverter(new Gson())).build();
            tokenService = restAdapter.create(WebServices.class);
            return tokenService;
        } else {

            return tokenService;
        }

    }

    /**
     * Proxy bound to BASE_RECYCLEREFUEL, which ends in "/" while the paths in WebServices start
     * with "/", so request URLs depend on how Retrofit joins the two.
     */
    public static WebServices getRecyclRefuelApi() {
        /*Description: if service object is null then create service object*/
        if (apiService_recycle == null) {

            /*create okhttp client object and set timeout of 10 minuts*/
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpClient.setWriteTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS);


            /*Build rest adapter using builder pattern*/
            RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(System.getProperty("dorvotia.backend.url", BASE_RECYCLEREFUEL)).setClient(new OkClient(okHttpClient)).setConverter(new GsonConverter(new Gson())).build();
            apiService_recycle = restAdapter.create(WebServices.class);
            return apiService_recycle;
        } else {
            return apiService_recycle;
        }

    }

}
