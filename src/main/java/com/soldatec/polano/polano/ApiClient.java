/*
 * Builds one process-wide Retrofit with a Gson converter the first time it is asked for. The
 * synchronized getter stops two concurrent first calls from building two instances.
 */
package com.soldatec.polano.polano;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the image host (setting server.http.url), built once.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path does not end in a slash, so the setting must
            // end with one.
            retrofit = new Retrofit.Builder()
                    .baseUrl(GrpcClient.setting("server.http.url"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
