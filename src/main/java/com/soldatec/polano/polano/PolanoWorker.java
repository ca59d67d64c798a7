/*
 * Background job that acts only when a login flag is stored. It builds a sync request from the
 * stored session and user, sends it on the shared async stub, and blocks the worker thread on a
 * latch until the first reply, an error or completion arrives. A 200 reply is saved and may post a
 * notification; no reply, a timeout or an interrupt returns retry.
 */
package com.soldatec.polano.polano;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.Session;
import com.soldatec.polano.model.SyncReply;
import com.soldatec.polano.model.SyncRequest;
import com.soldatec.polano.model.UserInfo;

import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Periodic job (every 6 h): syncs the logged-in user as the home screen does, stores the reply and
 * notifies when there are unread messages. No reply in time means retry.
 */
public class PolanoWorker extends Worker {
    private static final int NOTIFICATION_ID = 1001;

    public PolanoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // A logged-out device ends with success rather than failure, so the periodic schedule
        // keeps running without retries.
        if (!AppStorage.getInstance().getBoolean(context, AppStorage.loginKey, false)) {
            return Result.success();
        }
        Session session = AppStorage.getInstance().loadSession(context);
        UserInfo info = AppStorage.getInstance().loadUser(context);
        SyncRequest request = SyncRequest.newBuilder()
                .setClientInfo(ClientInfo.newBuilder().build())
                .setRequest(SyncRequest.Request.newBuilder()
                        .setSessionId(session.getSessionId())
                        .setPackageName(context.getPackageName())
                        .setToken(info.getToken())).build();

        // The observer runs on a gRPC thread, so the reply crosses threads through the
        // AtomicReference, and whichever callback fires first releases the count of one.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<SyncReply> result = new AtomicReference<>();
        GrpcClient.getStub(context).sync(request, new StreamObserver<SyncReply>() {
            @Override
            public void onNext(SyncReply reply) {
                result.set(reply);
                done.countDown();
            }

            @Override
            public void onError(Throwable t) {
                AppLogger.log("worker sync error: %s", t.getMessage());
                done.countDown();
            }

            @Override
            public void onCompleted() {
                done.countDown();
            }
        });
        try {
            // The boolean returned by await is ignored; after a 60 second timeout result is still
            // null, and the check below turns that into a retry.
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            return Result.retry();
        }

        SyncReply reply = result.get();
        if (reply == null) {
            return Result.retry();
        }
        // Other codes (blocked, exit) are the home screen's to show; nothing to retry here.
        if (reply.getResult().getCode() != 200) {
            return Result.success();
        }
        AppStorage.getInstance().saveSync(context, reply.getResult().getData());
        // The unread count is read from the same data that was just saved, so the notification
        // matches the stored state.
        int unread = reply.getResult().getData().getMessages().getUnread();
        if (unread > 0) {
            AppHelper.getInstance().showNotification(context, NOTIFICATION_ID, "پیام جدید",
                    "شما " + unread + " پیام خوانده نشده در پولانو دارید");
        }
        return Result.success();
    }
}
