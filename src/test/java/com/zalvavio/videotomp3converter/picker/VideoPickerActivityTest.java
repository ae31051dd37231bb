/*
 * Runs VideoPickerActivity under Robolectric against a fake media store holding two generated
 * clips. With storage granted, the list shows both rows, a search narrows it to one, and a tap
 * finishes the activity with the picked video as its result. With storage denied, nothing is
 * loaded and tapping the title asks again. Both tests reach the views through bindings on the
 * inflated roots.
 */
package com.zalvavio.videotomp3converter.picker;

import static com.zalvavio.videotomp3converter.TestMedia.waitFor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvavio.videotomp3converter.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.binding.AbstractVideoPickerBinding;
import app.binding.VideoItemBaseBinding;

/** The video picker over a media store holding two clips: list, search, pick; and the denied path. */
@RunWith(RobolectricTestRunner.class)
public class VideoPickerActivityTest {
    /**
     * The permission the activity is expected to request; the first test grants it before starting
     * the activity, and the second compares each request against it.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsSearchesAndReturnsTheTappedVideo() throws Exception {
        TestMedia.MediaStoreProvider store = TestMedia.mediaStore();
        // The last argument matches the asserted durations: 2 gives the 00:02 row and 3 gives the
        // 00:03 row.
        store.addVideo(TestMedia.clip(tmp.getRoot(), "beach.mp4", 2));
        File city = TestMedia.clip(tmp.getRoot(), "city.mp4", 3);
        store.addVideo(city);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        VideoPickerActivity a = Robolectric.buildActivity(VideoPickerActivity.class).setup().get();
        AbstractVideoPickerBinding b = binding(a);
        RecyclerView list = b.recyclerView;
        // Rows appear only after the activity reads the store, so the test waits until the list is
        // shown with both children.
        waitFor(() -> list.isShown() && list.getChildCount() == 2);
        // A row shows the clip's duration (and its size): 00:02 is beach, 00:03 is city.
        assertEquals("00:02", row(list, 0).durationText.getText().toString());
        assertEquals("00:03", row(list, 1).durationText.getText().toString());

        b.searchView.setQuery("city", false);
        // Checking both the adapter count and the child count waits for the filtered data and the
        // relaid-out list.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("00:03", row(list, 0).durationText.getText().toString());

        list.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the picked Video as a parcelable extra under this key, and its path
        // must be city's file.
        Video picked = shadowOf(a).getResultIntent().getParcelableExtra("videopickeractivity.result");
        assertEquals(city.getAbsolutePath(), picked.getPath());
    }

    @Test
    public void deniedPermissionLoadsNothingAndTheTitleAsksAgain() {
        VideoPickerActivity a = Robolectric.buildActivity(VideoPickerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, first.requestedPermissions);

        // The denial goes to the activity under the request code it used, and the main looper is
        // idled so that posted work runs first.
        a.onRequestPermissionsResult(first.requestCode, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(binding(a).recyclerView.getAdapter());

        binding(a).titleText.performClick();
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        // A different request object shows the tap made a new request.
        assertNotSame(first, again);
        assertArrayEquals(STORAGE, again.requestedPermissions);
    }

    private static AbstractVideoPickerBinding binding(Activity a) {
        // The activity's layout root is the first child of android.R.id.content.
        return DataBindingUtil.getBinding(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static VideoItemBaseBinding row(RecyclerView list, int i) {
        return DataBindingUtil.getBinding(list.getChildAt(i));
    }

}
