/*
 * Process-wide executors: a single-thread disk executor, a three-thread network pool, a
 * main-thread executor that posts to the Android main looper, and the shared ThreadManager pool
 * exposed as-is. Both exeIO methods run Retrofit calls and turn a transport failure into a
 * BaseResponse with code -999. One delivers its result through LiveData, and the other calls an
 * observer directly.
 */
package com.evtevio.necc.net.utils;

import app.base.common.utils.ThreadManager;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.res.BaseResponse;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppExecutors {
    private static final class Help {
        static AppExecutors instance = new AppExecutors();
    }

    public static AppExecutors getInstance() {
        return Help.instance;
    }

    /**
     * A single thread, so disk tasks run one at a time in submission order.
     */
    private final Executor mDiskIO;
    private final Executor mNetworkIO;
    private final Executor mMainThread;
    private final ThreadPoolExecutor pool;

    private AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        mDiskIO = diskIO;
        mNetworkIO = networkIO;
        mMainThread = mainThread;
        pool = ThreadManager.getInstance().pool;
    }

    public Executor diskIO() {
        return mDiskIO;
    }

    /**
     * enqueue passes the request to Retrofit's own async dispatch, so the network thread only
     * starts it. postValue then delivers on the main thread, with a null body for unsuccessful
     * HTTP replies. The failure value is an unchecked cast, so V has to be a type that observers
     * read as a BaseResponse.
     */
    public <V> LiveData<V> exeIO(final Call<V> call) {
        final MediatorLiveData<V> result = new MediatorLiveData<>();
        mNetworkIO.execute(new Runnable() {
            @Override
            public void run() {
                call.enqueue(new Callback<V>() {
                    @Override
                    public void onResponse(Call<V> call, Response<V> response) {
                        result.postValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<V> call, Throwable t) {
                        result.postValue((V) new BaseResponse<V>(-999, t.getMessage()));
                    }
                });
            }
        });

        return result;
    }

    /**
     * Runs the call synchronously on a network thread and calls the observer on that same thread.
     * Only IOException becomes the -999 response, and a non-2xx reply reaches the observer as a
     * null body.
     */
    public <V> void exeIO(final Call<V> call, AbsObserver observer) {
        mNetworkIO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<V> response = call.execute();
                    observer.onChanged(response.body());
                } catch (IOException e) {
                    observer.onChanged((V) new BaseResponse<V>(-999, e.getMessage()));
                    e.printStackTrace();
                }
            }
        });

    }

    public Executor mainThread() {
        return mMainThread;
    }

    public Executor networkIO() {
        return mNetworkIO;
    }

    public ThreadPoolExecutor pool() {
        return pool;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so every command runs on the main thread in the order it was
         * posted.
         */
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);

        }
    }

}
