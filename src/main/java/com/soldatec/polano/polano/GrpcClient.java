/*
 * Central source of server configuration and the shared async stub: setting loads the properties
 * file on first use, and init builds the channel and its stub once. The static URL fields call
 * setting during class initialization, so a missing or unreadable file shows up as an exception
 * the first time the class is touched. getStub and getInstance both go through init, so callers
 * never need to call init first.
 */
package com.soldatec.polano.polano;

import android.content.Context;

import com.soldatec.polano.model.PolanoServiceStubs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;

/**
 * Holds the server settings (/server.properties on the class path, read once) and the one gRPC
 * channel of the process, a plaintext OkHttp channel to server.host:server.grpc.port.
 */
public class GrpcClient
{
    private static Properties settings;
    private static ManagedChannel channel;
    private static PolanoServiceStubs.AsyncStub stub;

    /**
     * Prefix of avatar image URLs: server.http.url followed by "images/".
     */
    public static String baseUrl = setting("server.http.url") + "images/";

    /**
     * The support e-mail address (support.email).
     */
    public static String supportEmail = setting("support.email");

    /**
     * Returns the value of key in /server.properties, or null if the file does not name it.
     */
    public static synchronized String setting(String key)
    {
        if (settings == null)
        {
            // The file is loaded into a local object, and settings is assigned only after load
            // succeeds. A failed read therefore leaves settings null, and the next call tries
            // again instead of seeing a half-filled table.
            Properties loaded = new Properties();
            try (InputStream in = GrpcClient.class.getResourceAsStream("/server.properties"))
            {
                if (in == null)
                    throw new IllegalStateException("/server.properties is not on the class path");
                loaded.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
            settings = loaded;
        }
        return settings.getProperty(key);
    }

    /**
     * Opens the channel on the first call; later calls keep it.
     */
    public static synchronized void init(Context context)
    {
        if (channel == null)
        {
            // A missing server.grpc.port reaches Integer.parseInt as null and throws
            // NumberFormatException before channel is assigned, so a later call tries again.
            channel = OkHttpChannelBuilder.forAddress(setting("server.host"),
                    Integer.parseInt(setting("server.grpc.port"))).usePlaintext().build();
            stub = PolanoServiceStubs.newAsyncStub(channel);
        }
    }

    public static synchronized PolanoServiceStubs.AsyncStub getStub(Context context)
    {
        init(context);
        return stub;
    }

    public static PolanoServiceStubs.AsyncStub getInstance(Context context)
    {
        return getStub(context);
    }
}
