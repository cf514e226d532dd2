package com.meldanix.bus.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meldanix.bus.R;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.UserInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one way the app reaches the backend. The base URL is the system property "bus.api.url" when set,
 * else R.string.api_base_url, read by {@link #init(Context)} (BusApplication.onCreate calls it). Every
 * request carries the logged-in user's token in the "token" header.
 */
public class Api {
    private static Api instance;
    private static String baseUrl;

    public final ApiService service;
    private final String url;

    public static void init(Context context) {
        baseUrl = context.getApplicationContext().getString(R.string.api_base_url);
    }

    /**
     * Built on first use, and again when the base URL setting has changed since.
     */
    public static synchronized Api getInstance() {
        String url = System.getProperty("bus.api.url", baseUrl);
        if (instance == null || !instance.url.equals(url)) {
            instance = new Api(url);
        }
        return instance;
    }

    private Api(String url) {
        this.url = url;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    UserInfo user = UserManager.getInstance().getUser();
                    if (user != null && user.token != null) {
                        request = request.newBuilder().header("token", user.token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        service = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
