/*
 * Builds one Retrofit for the payment gateway with a Gson converter, on first use; the method is
 * synchronized so concurrent first calls still build only one instance.
 */
package com.soldatec.polano.api;

import com.soldatec.polano.polano.GrpcClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the payment gateway (setting pay.gateway.url), built once.
 */
public class ServiceFactory {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            // The base URL is read once here, so a later change to the setting never reaches the
            // cached instance.
            retrofit = new Retrofit.Builder()
                    .baseUrl(GrpcClient.setting("pay.gateway.url"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
