package app.media2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTasks {

    /**
     * The default background {@link Executor}.
     */
    public static final Executor defaultExecutor =
            Executors.newScheduledThreadPool(
                    Runtime.getRuntime().availableProcessors() * 2);

    /**
     * The background {@link Executor} (defaults to {@link #defaultExecutor}).
     */
    private static Executor executor = defaultExecutor;
    /**
     * Guarded by the class lock. Holds named or tagged tasks that are waiting or running.
     */
    private static final List<Task> tasks = new ArrayList<>();
    /**
     * Set only while doWork runs, and cleared in finish.
     */
    private static final ThreadLocal<String> currentTag = new ThreadLocal<>();

    private BackgroundTasks() {
    }

    /**
     * A positive delay needs a ScheduledExecutorService, otherwise IllegalArgumentException. A
     * plain Executor yields a null Future.
     */
    private static Future<?> scheduleTask(Runnable task, long delay) {
        if (delay > 0) {
            if (executor instanceof ScheduledExecutorService) {
                return ((ScheduledExecutorService) executor).schedule(task, delay, TimeUnit.MILLISECONDS);
            }

            throw new IllegalArgumentException("The executor set does not support scheduling");
        } else if (executor instanceof ExecutorService) {
            return ((ExecutorService) executor).submit(task);
        } else {
            executor.execute(task);
            return null;
        }
    }

    public static synchronized void enqueue(Task task) {
        Future<?> future = null;

        // A task whose tag already has a started task is recorded but not scheduled; finish of the
        // running one starts it later.
        if (task.tag == null || !isTagRunning(task.tag)) {
            task.started = true;
            future = scheduleTask(task, task.delayMs);
        }

        // Unnamed, untagged tasks are never tracked. A task that already ran to its end, such as on
        // a same-thread executor, is not recorded; one still running on the pool is, since its
        // finish waits for this lock.
        if ((task.name != null || task.tag != null)
                && (!task.hasRun.get() || (future != null && !future.isDone()))) {
            task.future = future;
            tasks.add(task);
        }
    }

    /**
     * Only started tasks count, so waiting tasks with the same tag do not block each other.
     */
    private static boolean isTagRunning(String tag) {
        for (Task task : tasks) {
            if (task.started && tag.equals(task.tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the first match in insertion order, so waiting tasks with one tag run in enqueue
     * order.
     */
    private static Task removeTaskWithTag(String tag) {
        for (int i = 0, n = tasks.size(); i < n; i++) {
            Task task = tasks.get(i);
            if (tag.equals(task.tag)) {
                return tasks.remove(i);
            }
        }

        return null;
    }

    /**
     * A background task to perform in serial with other tasks having the same tag.
     */
    public static abstract class Task implements Runnable {
        private AtomicBoolean hasRun;
        private String name;
        private long delayMs;
        private long deadline;
        private String tag;
        private boolean started;
        private Future<?> future;

        /**
         * Constructs a new background task.
         *
         * @param name    The name of the task, or {@code null} if unnamed.
         * @param delayMs The approximate delay, in ms, before running the task.
         * @param tag     An optional tag to group tasks together. A tag is used to ensure all following task with the
         *                same tag are performed in serial. When the task that started first with this tag has finished,
         *                the last-known delay-remaining time will be reduced by the elapsed time. After reaching 0, this
         *                follow up task will be run.
         */
        public Task(final String name, final long delayMs, final String tag) {
            this.hasRun = new AtomicBoolean();

            // An empty name or tag is treated as absent.
            if (!"".equals(name)) {
                this.name = name;
            }

            // A delay of zero or less leaves no delay and no deadline.
            if (delayMs > 0) {
                this.delayMs = delayMs;
                this.deadline = System.currentTimeMillis() + delayMs;
            }

            if (!"".equals(tag)) {
                this.tag = tag;
            }
        }

        /**
         * Do the work of the task here.
         */
        public abstract void doWork();

        /**
         * Untracked tasks have nothing to release.
         */
        private void finish() {
            if (name == null && tag == null) {
                return;
            }

            currentTag.set(null);

            synchronized (BackgroundTasks.class) {
                tasks.remove(this);

                // Kick-off next task with the same tag
                if (tag != null) {
                    Task nextTask = removeTaskWithTag(tag);
                    if (nextTask != null) {
                        // Waiting time counts toward the delay: enqueued with 5000 ms, predecessor
                        // done 3000 ms later, so 2000 ms remain. A passed deadline gives 0.
                        if (nextTask.delayMs != 0) {
                            nextTask.delayMs = Math.max(0, nextTask.deadline - System.currentTimeMillis());
                        }

                        // Re-entering the synchronized enqueue while holding the class lock works
                        // because Java monitors are reentrant.
                        enqueue(nextTask);
                    }
                }
            }
        }

        @Override
        public void run() {
            // A second invocation of the same task returns at once without work.
            if (hasRun.getAndSet(true)) {
                return;
            }

            try {
                currentTag.set(tag);
                doWork();
            } finally {
                // Runs even if doWork throws, so the next task with the tag still starts.
                finish();
            }
        }
    }
}
