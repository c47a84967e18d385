/*
 * Wraps a Retrofit callback so failures are retried on a clone of the call before subclasses hear
 * of them through onFinalFailure. Subclasses also call onFailure themselves to route unsuccessful
 * replies through the same retries.
 */
package com.garvaren.wiapush.core.connection;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;

import app.core.Logger;

public abstract class RetryCallback<T> implements Callback<T> {
    private int retryCount = 0;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The counter survives retries because each clone is enqueued with this same callback: the
        // first failure waits 600 ms, the second 1200 ms, the third goes to onFinalFailure, so at
        // most three attempts are made.
        if (++retryCount <= 2) {
            Logger.logWithLevel(Logger.levelError, "@@@VDF Rerty" + call.toString() + "RetryCount retryCount " + retryCount);
            //retry with exponential backoff
            int exponentialWaitTime = (int) (600 * Math.pow(2, Math.max(0, retryCount - 1)));
            // Retrofit may answer on a thread without a looper; the wait runs on the main one.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry(call);
                }
            }, exponentialWaitTime);
        } else {
            onFinalFailure(t);
        }
    }

    private void retry(Call<T> call) {
        // A Retrofit Call runs only once, so each retry enqueues a fresh clone.
        call.clone().enqueue(this);
    }

    public abstract void onFinalFailure(Throwable t);
}
