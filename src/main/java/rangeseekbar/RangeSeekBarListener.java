package rangeseekbar;

import com.zalvavio.videotomp3converter.widget.RangeSeekBarView;

/**
 * Receives the thumb events of a RangeSeekBarView. index is the thumb (0 left, 1 right) and value
 * is on the bar's 0–1000 scale.
 */
public interface RangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
