/*
 * WorkManager job that clears the stored daily lock flag, posts a notification and always reports
 * success.
 */
package com.soldatec.polano.polano;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soldatec.polano.AppHelper;

/**
 * Runs when the daily ad limit ends: clears the daily lock flag and tells the user that earning is
 * open again.
 */
public class PolanoDailyWorker extends Worker {
    /**
     * Kept different from the ids the other workers in this package pass (1001 and 1003).
     */
    private static final int NOTIFICATION_ID = 1002;

    public PolanoDailyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Uses the application context returned by the worker, since the job runs outside any
        // activity.
        AppStorage.getInstance().setBoolean(context, AppStorage.haveDailyLockKey, false);
        AppHelper.getInstance().showNotification(context, NOTIFICATION_ID, "پولانو",
                "محدودیت روزانه به پایان رسید. دوباره می توانید با دیدن تبلیغ سکه جمع کنید");
        return Result.success();
    }
}
