/*
 * Starts whatever activity the manifest names as launcher and checks where its four home buttons
 * lead. launch() is public and static so other code can reuse the same start. Two buttons start
 * their screens directly. The other two open the video picker for a result, each with its own
 * request code. Returning a picked Video must then start the matching screen with the path passed
 * as "FilePath".
 */
package com.zalvavio.videotomp3converter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.VApplication;
import com.zalvavio.videotomp3converter.picker.AudioPickerActivity;
import com.zalvavio.videotomp3converter.picker.Video;
import com.zalvavio.videotomp3converter.picker.VideoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The app as the manifest starts it: the launcher's four buttons and the picked-video hand-off. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, and its class is loaded by name. It
        // is built with that same intent and set up to the resumed state, as a real launch would
        // be.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher", launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    @Test
    public void homeButtonsOpenTheirScreensAndPickedVideosGoOn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VApplication);
        Activity home = launch();
        ShadowActivity shadow = shadowOf(home);
        // The layout is inflated through the compat delegate.
        assertTrue(home.findViewById(R.id.browse_output) instanceof AppCompatButton);

        home.findViewById(R.id.browse_output).performClick();
        assertEquals(VMBrowseDbActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.audio_cutter).performClick();
        assertEquals(AudioPickerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Parallel arrays, where index i pairs a button with its target screen and its picker
        // request code.
        int[] buttons = {R.id.video_to_audio, R.id.video_cutter};
        Class<?>[] targets = {VMVideoToAudioActivity.class, VMVideoCutterActivity.class};
        int[] codes = {10112, 10113};
        for (int i = 0; i < 2; i++) {
            home.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(VideoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
            assertEquals(codes[i], pick.requestCode);

            // A different path each round shows that each result forwards its own path. The extra
            // key must be the one the home activity reads back.
            String path = "/sdcard/Movies/clip" + i + ".mp4";
            Intent result = new Intent().putExtra("videopickeractivity.result", new Video("clip", path, 3000, 1000));
            // The result is delivered to the home activity under the request code recorded when
            // the picker was started.
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, result);
            Intent next = shadow.getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            assertEquals(path, next.getStringExtra("FilePath"));
        }
    }
}
