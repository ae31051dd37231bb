/*
 * Binds the audio cutter layout to its typed fields without evaluating any binding expressions.
 * The public constructor asks ViewDataBinding.mapBindings to collect 19 views from the root, using
 * the id table built in the static block. The private constructor then casts each array slot to
 * the type the base constructor expects. The dirty flag only tracks whether a pass is due:
 * invalidateAll sets it and requests a rebind, and executeBindings just clears it, because nothing
 * in the layout depends on data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.gms.ads.AdView;
import com.jaygoo.widget.RangeSeekBar;
import com.zalvavio.videotomp3converter.R;

public class AudioCutterBinding extends AudioCutterBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root, so
        // the ids fill slots 1 to 18 and mapBindings is told to allocate 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_section, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.audio_title, 3);
        sViewsWithIds.put(R.id.audio_artist, 4);
        sViewsWithIds.put(R.id.audio_seeker, 5);
        sViewsWithIds.put(R.id.audio_time_code, 6);
        sViewsWithIds.put(R.id.audio_play_btn, 7);
        sViewsWithIds.put(R.id.audio_duration, 8);
        sViewsWithIds.put(R.id.select_title, 9);
        sViewsWithIds.put(R.id.start_time_code, 10);
        sViewsWithIds.put(R.id.audio_cutter_duration, 11);
        sViewsWithIds.put(R.id.end_time_code, 12);
        sViewsWithIds.put(R.id.range_seekbar, 13);
        sViewsWithIds.put(R.id.label, 14);
        sViewsWithIds.put(R.id.output_filename, 15);
        sViewsWithIds.put(R.id.extension, 16);
        sViewsWithIds.put(R.id.cutter_button, 17);
        sViewsWithIds.put(R.id.adView, 18);
    }

    private final android.widget.RelativeLayout mRoot;
    /**
     * Starts with every bit set, so a pass counts as pending even before invalidateAll narrows it
     * to 1.
     */
    private long dirtyFlags = -1L;

    public AudioCutterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private AudioCutterBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers here must match the id table; for example, slot 18 is the adView entry and
        // slot 4 the audio_artist entry. A wrong index binds the wrong view or throws
        // ClassCastException when the types differ.
        super(
                bindingComponent, root, 0, (AdView) bindings[18], (AppCompatTextView) bindings[4],
                (TextView) bindings[11], (TextView) bindings[8], (AppCompatImageView) bindings[7],
                (SeekBar) bindings[5], (TextView) bindings[6], (AppCompatTextView) bindings[3],
                (ImageView) bindings[2], (TextView) bindings[17], (TextView) bindings[12],
                (TextView) bindings[16], (TextView) bindings[14], (EditText) bindings[15],
                (RelativeLayout) bindings[1], (RangeSeekBar) bindings[13], (TextView) bindings[9],
                (TextView) bindings[10]
        );
        // Slot 0 is the root RelativeLayout; its tag is cleared, and setRootTag then attaches this
        // binding to the root view.
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.setRootTag(root);
        // Schedules the first pass, which only clears the flag.
        invalidateAll();

    }

    @Override
    protected void executeBindings() {
        // The flag is reset under the same lock that hasPendingBindings and invalidateAll use, so
        // a concurrent check never sees a half-updated value.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;

        }
        this.requestRebind();
    }
}
