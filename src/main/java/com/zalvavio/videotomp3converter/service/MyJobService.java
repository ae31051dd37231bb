/*
 * Lets the platform job scheduler start the job queue by handing it the JobManager held by the
 * VApplication instance.
 */
package com.zalvavio.videotomp3converter.service;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.zalvavio.videotomp3converter.VApplication;

public class MyJobService extends FrameworkJobSchedulerService {

    @Override
    protected JobManager getJobManager() {
        return VApplication.getInstance().getJobManager();
    }
}
