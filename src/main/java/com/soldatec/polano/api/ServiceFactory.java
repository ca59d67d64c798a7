package com.soldatec.polano.api;

import com.soldatec.polano.polano.GrpcClient;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the payment gateway (setting pay.gateway.url), built once.
 */
public class ServiceFactory {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(ServiceFactory::addVerificationType)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(GrpcClient.setting("pay.gateway.url"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    // Every gateway form carries the verification type, so PayApi's methods need not take it.
    private static Response addVerificationType(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody body = (FormBody) request.body();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < body.size(); i++) {
            form.addEncoded(body.encodedName(i), body.encodedValue(i));
        }
        form.add("verification_type", PayApi.VERIFICATION_TYPE);
        return chain.proceed(request.newBuilder().post(form.build()).build());
    }
}
