/*
 * Tests library-level pieces under Robolectric. It covers the event scheduler's send path built
 * through its factory with logging fakes, the job scheduler factories against a fixed clock, emsg
 * decoding from hand-built bytes, theme-overlay wrapping, a state-dependent shape drawable, and
 * per-tag ordering with delays in BackgroundTasks. The fakes write to the shared log, and inGuard
 * records whether a call ran inside the synchronization guard.
 */
package app;

import static org.junit.Assert.*;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.media2.BackgroundTasks;
import app.metadata.EventMessageDecoder;
import app.scheduling.EventScheduler;
import app.scheduling.EventSchedulerFactory;
import app.scheduling.JobInfoSchedulerFactory;
import app.scheduling.SchedulerFactory;
import app.shape.StatefulShapeDrawable;
import app.theme.ThemeOverlayHelper;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.TestMedia;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final List<String> log = new ArrayList<>();
    private boolean inGuard;
    private final TransportContext ctx = TransportContext.builder().setBackendName("cct").build();
    private final EventInternal raw = EventInternal.builder().setTransportName("t").setEventMillis(1).setUptimeMillis(2)
            .setEncodedPayload(new EncodedPayload(Encoding.of("proto"), new byte[0])).build();
    /**
     * A distinct instance built from raw, so identity checks can tell whether the backend's
     * decorate result is what got stored.
     */
    private final EventInternal decorated = raw.toBuilder().build();
    /**
     * Starts as a non-null marker, so a test can tell a callback with null apart from no callback
     * at all.
     */
    private Exception result = new Exception("not called");

    /** An EventStore whose only used method, persist, is logged. */
    private EventStore store() {
        return (EventStore) Proxy.newProxyInstance(EventStore.class.getClassLoader(), new Class<?>[] {EventStore.class},
                (p, m, a) -> {
                    // Records the backend name, whether the stored record is the decorated
                    // instance by identity, and whether the call ran inside the guard.
                    log.add("persist " + ((TransportContext) a[0]).getBackendName() + " " + (a[1] == decorated) + " " + inGuard);
                    return null;
                });
    }

    private EventScheduler scheduler(String registered) {
        // The executor runs each task inline, so send finishes before the test asserts. The
        // backend registry knows only the registered name, and that backend turns raw into
        // decorated.
        return EventSchedulerFactory.create(() -> Runnable::run,
                () -> name -> name.equals(registered) ? new TransportBackend() {
                    public EventInternal decorate(EventInternal r) { return r == raw ? decorated : null; }
                    public BackendResponse send(BackendRequest request) { return null; }
                } : null,
                () -> new WorkScheduler() {
                    public void schedule(TransportContext c, int attempt) {
                        log.add("schedule " + c.getBackendName() + " " + attempt + " " + inGuard);
                    }
                    public void schedule(TransportContext c, int attempt, boolean force) { }
                },
                this::store,
                () -> new SynchronizationGuard() {
                    public <T> T runCriticalSection(CriticalSection<T> cs) {
                        // The flag is set for the critical section and cleared in finally, so
                        // calls logged with true ran inside it.
                        inGuard = true;
                        try { return cs.execute(); } finally { inGuard = false; }
                    }
                }).get();
    }

    @Test
    public void sendPersistsAndSchedulesDecoratedRecordInsideGuard() {
        scheduler("cct").send(ctx, raw, e -> result = e);
        // Null shows that the callback ran and reported success, replacing the marker.
        assertNull(result);
        // Persist comes before schedule, both inside the guard, with the decorated record and
        // attempt 1.
        assertEquals(Arrays.asList("persist cct true true", "schedule cct 1 true"), log);
    }

    @Test
    public void sendToUnknownBackendReportsIllegalArgumentAndStoresNothing() {
        scheduler("other").send(ctx, raw, e -> result = e);
        assertTrue(result instanceof IllegalArgumentException);
        // An empty log means the unknown backend stopped the event before anything was persisted
        // or scheduled.
        assertTrue(log.isEmpty());
    }

    @Test
    public void schedulerFactoriesBuildAJobFromTheClock() {
        JobInfoSchedulerFactory configs = JobInfoSchedulerFactory.create(() -> () -> 5000L);
        // Expects 100000, which equals 105000 minus the clock's 5000.
        assertEquals(100_000L, configs.get().getScheduleDelay(Priority.DEFAULT, 105_000L, 1));
        Context app = RuntimeEnvironment.getApplication();
        SchedulerFactory.create(() -> app, this::store, configs, () -> () -> 5000L).get().schedule(ctx, 1);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        // The job id is the backend name's hash, so each backend has one pending job.
        assertEquals("cct".hashCode(), job.getId());
        assertEquals("cct", job.getExtras().getString("backendName"));
        assertEquals(30_000L, job.getMinLatencyMillis());
    }

    @Test
    public void decodesEmsgBytes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Builds the emsg bytes in order: scheme and value as null-terminated strings, then the
        // duration and the id as longs, then the trailing bytes that become the message data.
        out.write("urn:scte:scte35:2013:bin\0abc\0".getBytes("UTF-8"));
        out.writeLong(1500);
        out.writeLong(42);
        out.write(new byte[] {7, 8, 9});
        MetadataInputBuffer in = new MetadataInputBuffer();
        in.ensureSpaceForWrite(bytes.size());
        in.data.put(bytes.toByteArray());
        in.flip();
        Metadata metadata = new EventMessageDecoder().decode(in);
        EventMessage message = (EventMessage) metadata.get(0);
        // One entry comes back, with every written field read back: 1500 as duration, 42 as id and
        // the three trailing bytes as data.
        assertEquals(1, metadata.length());
        assertEquals("urn:scte:scte35:2013:bin", message.schemeIdUri);
        assertEquals("abc", message.value);
        assertEquals(1500, message.durationMs);
        assertEquals(42, message.id);
        assertArrayEquals(new byte[] {7, 8, 9}, message.messageData);
    }

    @Test
    public void wrapsWithStyleOverlayOnceAndAppliesViewTheme() {
        Context app = RuntimeEnvironment.getApplication();
        int style = R.style.Widget_MaterialComponents_BottomAppBar_Colored;
        // With no attributes and no default style, the same context comes back unwrapped.
        assertSame(app, ThemeOverlayHelper.wrapWithStyle(app, null, 0, 0));
        Context wrapped = ThemeOverlayHelper.wrapWithStyle(app, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Dark").build(), 0, style);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary,
                ((androidx.appcompat.view.ContextThemeWrapper) wrapped).getThemeResId());
        TypedValue value = new TypedValue();
        wrapped.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        // The background resolving to the dark material colour shows that the view's android:theme
        // overlay was applied on top.
        assertEquals(app.getColor(R.color.background_material_dark), value.data);
        // Wrapping a context that is already wrapped returns it as is, so the overlay is not
        // stacked twice.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithStyle(wrapped, null, 0, style));
    }

    private static int pixel(Drawable d) {
        // Renders into a 10 by 10 bitmap and samples the centre; 0 means fully transparent, so
        // nothing was painted there.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 5);
    }

    /**
     * Native graphics mode is needed so that draw calls rasterize real pixels that can be read
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shapeDrawsOnlyWhenPressedAndMutateKeepsOwnShape() {
        StatefulShapeDrawable d = new StatefulShapeDrawable(ShapeAppearanceModel.builder().build());
        d.setBounds(0, 0, 10, 10);
        d.setTint(Color.RED);
        assertEquals(0, pixel(d));
        assertTrue(d.setState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}));
        assertEquals(Color.RED, pixel(d));
        // The constant state is captured before mutate, so drawables made from it keep the red
        // tint after d turns blue.
        Drawable.ConstantState before = d.getConstantState();
        d.mutate().setTint(Color.BLUE);
        Drawable copy = before.newDrawable();
        copy.setBounds(0, 0, 10, 10);
        assertEquals(Color.RED, pixel(copy));
        assertEquals(Color.BLUE, pixel(d));
        d.setState(new int[] {android.R.attr.state_pressed});
        // Pressed without enabled is not enough, so the shape stops painting.
        assertEquals(0, pixel(d));
    }

    private BackgroundTasks.Task task(String name, long delay, String tag, CountDownLatch gate, List<String> out,
            CountDownLatch done) {
        return new BackgroundTasks.Task(name, delay, tag) {
            public void doWork() {
                synchronized (out) { out.add(name + "@" + System.currentTimeMillis()); }
                try { gate.await(5, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
                done.countDown();
            }
        };
    }

    @Test
    public void backgroundTasksRunPerTagInOrderWithCountedDownDelay() throws Exception {
        List<String> out = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch gate = new CountDownLatch(1), open = new CountDownLatch(0), done = new CountDownLatch(4);
        // "a" waits 50 ms, so it is surely recorded, holding its tag, before it runs.
        BackgroundTasks.enqueue(task("a", 50, "t", gate, out, done));
        long queued = System.currentTimeMillis();
        BackgroundTasks.enqueue(task("b", 1000, "t", open, out, done));
        BackgroundTasks.enqueue(task("c", 0, "t", open, out, done));
        BackgroundTasks.enqueue(task("free", 0, null, open, out, done));
        // Waits until at least 500 ms have passed since queueing and two tasks have started.
        TestMedia.waitFor(() -> System.currentTimeMillis() >= queued + 500 && out.size() >= 2);
        long released = System.currentTimeMillis();
        gate.countDown();                                     // "a" ends; "b" has waited 500 ms or more
        assertTrue(done.await(10, TimeUnit.SECONDS));
        List<String> names = new ArrayList<>();
        for (String s : out) names.add(s.substring(0, s.indexOf('@')));
        // a and free start first, in either order, because free has no tag and does not wait
        // behind a.
        assertEquals(new HashSet<>(Arrays.asList("a", "free")), new HashSet<>(names.subList(0, 2)));
        // b runs before c even though c has no delay, so tasks that share a tag keep their queue
        // order.
        assertEquals(Arrays.asList("b", "c"), names.subList(2, 4));
        long bStart = Long.parseLong(out.get(2).substring(2));
        // b's 1000 ms delay counts from enqueue, with 10 ms of slack.
        assertTrue("b started " + (bStart - queued) + " ms after it was queued", bStart >= queued + 990);
        // b starts less than 1000 ms after a ends, so its delay counted down while a held the tag
        // instead of starting only after it.
        assertTrue("b started " + (bStart - released) + " ms after a ended", bStart < released + 1000);
    }
}
