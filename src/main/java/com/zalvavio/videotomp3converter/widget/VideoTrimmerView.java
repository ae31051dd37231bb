/*
 * Combines a range bar, a progress SeekBar and a frame timeline, inflated from one layout, into a
 * trimming control. Range-thumb moves and progress changes are forwarded to a single SeekListener
 * on a 0–1000 scale, with isEnd false while dragging and true on release. The public setters push
 * values the other way into the child views, and none of them causes a SeekListener call.
 */
package com.zalvavio.videotomp3converter.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.zalvavio.videotomp3converter.R;

import rangeseekbar.RangeSeekBarListener;

public class VideoTrimmerView extends FrameLayout {

  private SeekListener seekListener;

  private RangeSeekBarView rangeSeekBar;

  private SeekBar seekBar;

  private VideoTimeLineDragView timeLineView;

  /**
   * Last start value reported by the range bar, truncated to int.
   */
  private int startPosition = 0;

  /**
   * Last end value reported by the range bar, truncated to int.
   */
  private int endPosition = 0;

  public VideoTrimmerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);

    rangeSeekBar = findViewById(R.id.timeLineBar);
    seekBar = findViewById(R.id.handlerBottom);
    timeLineView = findViewById(R.id.timeLineView);

    setupListeners();
  }

  /**
   * Reached from onSeek, so range callbacks during a drag carry isEnd false, as the progress bar's
   * do. totalMs is always 1000, matching RangeSeekBarView's 0–1000 value scale. Values are
   * truncated to int.
   */
  private void handleRangeSeek(int index, float value) {
    long totalMs = 1000L;
    switch (index) {
      case 0:
        startPosition = (int) value;
        if (seekListener != null) {
          seekListener.onStartChanged(startPosition, totalMs, false);
        }
        break;
      case 1:
        endPosition = (int) value;
        if (seekListener != null) {
          seekListener.onEndChanged(endPosition, totalMs, false);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Reached from onSeekStop, so release callbacks carry isEnd true.
   */
  private void handleRangeSeekStop(int index, float value) {
    long totalMs = 1000L;
    switch (index) {
      case 0:
        startPosition = (int) value;
        if (seekListener != null) {
          seekListener.onStartChanged(startPosition, totalMs, true);
        }
        break;
      case 1:
        endPosition = (int) value;
        if (seekListener != null) {
          seekListener.onEndChanged(endPosition, totalMs, true);
        }
        break;
      default:
        break;
    }
  }

  private void setupListeners() {
    rangeSeekBar.addListener(
        new RangeSeekBarListener() {
          @Override
          public void onCreate(RangeSeekBarView seekBar, int index, float value) {
            //not use
          }

          @Override
          public void onSeek(RangeSeekBarView seekBar, int index, float value) {
            handleRangeSeek(index, value);
          }

          @Override
          public void onSeekStop(RangeSeekBarView seekBar, int index, float value) {
            handleRangeSeekStop(index, value);
          }

          @Override
          public void onSeekStart(RangeSeekBarView seekBar, int index, float value) {
            //not use
          }
        });

    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are forwarded, so setProgress called from code does not echo back to
            // the listener.
            if (fromUser && seekListener != null) {
              seekListener.onProgressSeek(progress, 1000, false);
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
            //not use
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the final progress is reported once more, with isEnd true.
            if (seekListener != null) {
              if (seekBar != null) {
                long totalMs = 1000L;
                seekListener.onProgressSeek(seekBar.getProgress(), totalMs, true);
              }
            }
          }
        });
  }

  /**
   * Values go straight onto the range bar's 0–1000 scale, and -1 leaves that thumb where it is.
   * setThumbValue neither clamps nor notifies, and the bar must have been laid out first.
   */
  public void setRangeValues(long startPosition, long endPosition) {

    if (startPosition != -1L) {
      rangeSeekBar.setThumbValue(0, startPosition);
    }
    if (endPosition != -1L) {
      rangeSeekBar.setThumbValue(1, endPosition);
    }
  }

  /**
   * The number is passed unchanged to setMinRangeValue, which reads it on the 0–1000 scale and
   * converts it with the bar's current width, so it takes effect only after layout.
   */
  public void setMinDuration(float seconds) {
    rangeSeekBar.setMinRangeValue(seconds);
  }

  public void setProgress(long timeMs) {
    // Truncated to int; the SeekBar clamps it to its own range.
    seekBar.setProgress((int) timeMs);
  }

  public void setSeekListener(SeekListener listener) {
    // A single listener, replaced on each call; null is allowed, since every call site checks for
    // it.
    seekListener = listener;
  }

  public void setVideoURI(Uri uri) {
    // The timeline only stores the Uri and extracts frames on its next width change, so this call
    // must come before it is laid out.
    timeLineView.setVideo(uri);
  }

  /**
   * timeMs is on a 0–totalMs scale, and isEnd marks the end of a drag.
   */
  public interface SeekListener {
    void onProgressSeek(long timeMs, long totalMs, boolean isEnd);

    void onStartChanged(long timeMs, long totalMs, boolean isEnd);

    void onEndChanged(long timeMs, long totalMs, boolean isEnd);
  }
}
