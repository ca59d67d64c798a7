/*
 * WorkManager job that only posts the wheel-ready notification and reports success. It reads and
 * writes no stored state, so running it twice simply posts again.
 */
package com.soldatec.polano.polano;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soldatec.polano.AppHelper;

/**
 * Runs at the next free spin and tells the user that the lottery wheel is ready.
 */
public class PolanoLottoryWorker extends Worker {
    /**
     * Differs from 1001 and 1002, which the sibling workers use.
     */
    private static final int NOTIFICATION_ID = 1003;

    public PolanoLottoryWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppHelper.getInstance().showNotification(getApplicationContext(), NOTIFICATION_ID, "گردونه شانس",
                "گردونه شانس آماده است. همین حالا بچرخون و سکه رایگان بگیر");
        return Result.success();
    }
}
