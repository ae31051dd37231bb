package com.zalvavio.videotomp3converter;

import android.app.Application;
import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.zalvavio.videotomp3converter.service.MyJobService;

import app.ads.AdsInitializer;

/**
 * The application: holds the one JobManager on which the process screen queues its jobs.
 */
public class VApplication extends Application {
    private static VApplication instance;

    private JobManager jobManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdsInitializer.initializeAds(this);
    }

    public static VApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Built on first use, with MyJobService as the framework scheduler that wakes the queue.
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            Configuration configuration = new Configuration.Builder(this)
                    .scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MyJobService.class), true)
                    .build();
            jobManager = new JobManager(configuration);
        }
        return jobManager;
    }
}
