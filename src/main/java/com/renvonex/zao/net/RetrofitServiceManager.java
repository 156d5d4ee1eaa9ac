/*
 * Builds the app's single Retrofit service once and hands it out through several getters. The
 * first getInstance call creates the OkHttp client and the Retrofit instance. After that, every
 * caller shares the same PayService. An interceptor reads the user's token again on every request,
 * so signing in or out after creation still changes later requests. The server address is read
 * only once, at creation.
 */
package com.renvonex.zao.net;

import com.renvonex.middleware.user.UserManager;

import lib.base.common.env.EnvManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit service of the app, built on the server address of {@link EnvManager};
 * every request carries the signed-in user's token.
 */
public class RetrofitServiceManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RetrofitServiceManager instance;

    /**
     * Built in the constructor, so it is never null once an instance exists.
     */
    private final PayService service;

    private RetrofitServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Copies the outgoing request so a header can be added without changing the
                    // original.
                    Request.Builder request = chain.request().newBuilder();
                    // The token is read per request rather than at construction, so the current
                    // sign-in state is what gets sent.
                    String token = UserManager.getToken();
                    // With no token, the request goes out without a "token" header instead of with
                    // an empty one.
                    if (token != null) {
                        request.header("token", token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        // The base URL is taken here only once, so a later environment change does not reach this
        // cached service.
        service = new Retrofit.Builder()
                .baseUrl(EnvManager.INSTANCE.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(PayService.class);
    }

    /**
     * synchronized keeps two threads that call at the same moment from each building a client and
     * a service.
     */
    public static synchronized RetrofitServiceManager getInstance() {
        if (instance == null) {
            instance = new RetrofitServiceManager();
        }
        return instance;
    }

    /**
     * This getter and the four below all return the same PayService object; the getter names do
     * not select different APIs.
     */
    public PayService getService() {
        return service;
    }

    public PayService getPayService() {
        return service;
    }

    public PayService getApiService() {
        return service;
    }

    public PayService getCommonService() {
        return service;
    }

    public PayService getCateClient() {
        return service;
    }
}
