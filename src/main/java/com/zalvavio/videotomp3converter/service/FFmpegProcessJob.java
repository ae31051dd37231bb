/*
 * Runs one conversion request as a queued background job with FFmpegKit and reports its state as
 * ProcessEvent posts on the EventBus. onRun passes the request to executeRequest, which builds the
 * command and installs a statistics callback. That callback turns each encoded time into a
 * percentage. FFmpeg then runs, blocking the job thread. Afterwards a success or an error event is
 * posted, followed by a completion event, unless the request was null or the job was already
 * cancelled. A throw never leads to a retry.
 */
package com.zalvavio.videotomp3converter.service;

import android.os.Looper;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.zalvavio.videotomp3converter.job.Request;

import event.JobPriorities;
import event.ProcessEvent;
import app.media2.FFmpegCommand;
import app.media2.LogUtil;
import app.media2.ProgressParser;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs the FFmpeg command of a request and posts its progress and result over the event bus.
 */
public class FFmpegProcessJob extends Job {

    public static String GROUP_ID = "Process-Audio";
    public static String LOG_TAG = "JOBS";
    public static String JOB_TAG = "Process-Audio";

    private Request request;

    /**
     * The latest statistics from FFmpegKit, written by the callback just before updateProgress
     * reads it.
     */
    private Statistics lastStatistics;
    /**
     * Set from request.requestId before FFmpeg starts, so every event of this run carries the
     * request's id.
     */
    private long jobId;

    public FFmpegProcessJob(Request request, long delay) {
        // groupBy makes jobs sharing the tag run one after another. singleInstanceBy keeps at most
        // one queued job with this id.
        super(new Params(JobPriorities.DEFAULT)
                .groupBy(JOB_TAG)
                .singleInstanceBy(GROUP_ID)
                .addTags(GROUP_ID)
        );
        this.request = request;
    }

    @Override
    public void onAdded() {
    }

    private void executeRequest(Request request) {
        if (request == null || isCancelled()) {
            return;
        }

        // Logged because FFmpegKit.execute blocks whichever thread calls it.
        final boolean runningInMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        LogUtil.info(LOG_TAG, "is main thread: " + runningInMainThread);
        final FFmpegCommand command = request.createJob();
        jobId = request.requestId;

        // The callback is set on the static FFmpegKitConfig, so each run replaces the callback
        // installed by any earlier job.
        FFmpegKitConfig.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics statistics) {
                lastStatistics = statistics;
                updateProgress();
            }
        });
        // Returns only after FFmpeg exits; progress events arrive through the callback meanwhile.
        final FFmpegSession session = FFmpegKit.execute(command.toCommandString());
        // Success is tested first, then cancellation; any other return code counts as a failure.
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            LogUtil.debug(LOG_TAG, String.format("Command succeed with state %s and rc %s",
                    session.getState(), session.getReturnCode()));
            postSuccess();
        } else if (ReturnCode.isCancel(session.getReturnCode())) {
            postError("Cancelled");
        } else {
            LogUtil.debug(LOG_TAG, String.format("Command failed with state %s and rc %s.%s",
                    session.getState(), session.getReturnCode(), session.getFailStackTrace()));
            postError("Failed to create process");
        }
        // Posted after either outcome event, with progress 100 and an empty message.
        postComplete();
    }

    private void updateProgress() {
        // Skips callbacks that have no statistics yet or report a negative time.
        if (lastStatistics == null || lastStatistics.getTime() < 0) {
            return;
        }
        // request.durationMs is the 100 % reference. For example, a time of 15000 against a
        // durationMs of 60000 gives 25. durationMs must be positive, or the division goes to
        // infinity. The encoded output can run a little past durationMs, so it is capped at 100.
        final int progress = Math.min(100, (int) ((float) (lastStatistics.getTime() * 100) / request.durationMs));
        postProgress(progress);
    }

    private void postError(String errorMessage) {
        EventBus.getDefault().post(new ProcessEvent(jobId, 3, 0, errorMessage));
    }

    private void postComplete() {
        EventBus.getDefault().post(new ProcessEvent(jobId, 5, 100, ""));
    }

    private void postProgress(int progress) {
        LogUtil.debug("JOBS", "progress : " + progress);
        EventBus.getDefault().post(new ProcessEvent(jobId, 4, progress, ""));
    }

    private void postSuccess() {
        EventBus.getDefault().post(new ProcessEvent(jobId, 1, 100, ""));
    }

    @Override
    public void onRun() throws Throwable {
        new ProgressParser(request.durationMs);
        executeRequest(request);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throw from onRun ends the job with no further run.
        return RetryConstraint.CANCEL;
    }
}
