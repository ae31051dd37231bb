/*
 * Draws a row of square frames taken from a video across its width. When the width changes, a
 * background task reads the video's duration, grabs enough evenly spaced frames to cover the
 * width, scales each to frameHeight square and posts it to the main thread. addFrame appends the
 * frames in arrival order and onDraw lays them out left to right. setVideo only stores the Uri, so
 * it has to be called before the width is first assigned.
 */
package com.zalvavio.videotomp3converter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalvavio.videotomp3converter.R;

import app.media2.BackgroundTasks;
import app.media2.MainThreadPoster;

import androidx.collection.LongSparseArray;

public class VideoTimeLineDragView extends View {

  private Uri videoUri;

  private LongSparseArray<Bitmap> frames = new LongSparseArray<>();

  /**
   * Side length in pixels of each frame, and the content height the view asks for.
   */
  private int frameHeight;

  public VideoTimeLineDragView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoTimeLineDragView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadFrameHeight();
  }

  private void loadFrameHeight() {
    frameHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
  }

  private void addFrame(Bitmap frame) {
    if (frames == null) {
      frames = new LongSparseArray<>();
    }
    // Keys run 0, 1, 2 and so on in posting order, which is the order onDraw reads them back.
    frames.put(frames.size(), frame);
    invalidate();
  }

  private void postFrame(final Bitmap frame) {
    // Bitmaps are made on the background thread; adding them on the main thread keeps frames
    // changes and invalidate on the drawing thread.
    MainThreadPoster.post("", () -> addFrame(frame), 0L);
  }

  private void extractFrames(final int screenWidth) {
    BackgroundTasks.enqueue(
        new BackgroundTasks.Task("", 0L, "") {
          @Override
          public void doWork() {

            long prevTime;
            long nextTime;

            try {
              LongSparseArray<Bitmap> frameList = new LongSparseArray<>();
              MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
              mediaMetadataRetriever.setDataSource(getContext(), videoUri);

              String timeString =
                  mediaMetadataRetriever.extractMetadata(
                      MediaMetadataRetriever.METADATA_KEY_DURATION);
              // Duration metadata is in milliseconds and getFrameAtTime takes microseconds, hence
              // the factor of 1000. A missing duration makes parseInt throw, which ends in the
              // outer catch.
              long videoLengthInUs = Integer.parseInt(timeString) * 1000L;

              int scaledWidth = frameHeight;
              int scaledHeight = frameHeight;

              // Enough frames to fill the width, rounded up. Example: width 1080 and frameHeight
              // 120 give 9 frames, and a 90,000 ms video then gives an interval of 10,000,000 µs,
              // so frames come at 0 s, 10 s, 20 s and so on.
              int numThumbs = (int) Math.ceil(((float) screenWidth / scaledWidth));
              final long interval = videoLengthInUs / numThumbs;

              prevTime = SystemClock.currentThreadTimeMillis();

              for (int i = 0; i < numThumbs; i++) {
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(interval * i);

                nextTime = SystemClock.currentThreadTimeMillis();

                Log.d("SCALE", "index : " + i + "frame bitmap time : " + nextTime + " , elapse : " + ((nextTime - prevTime)));

                try {
                  // If scaling fails, for example on a null frame, the exception is printed and
                  // the unscaled bitmap, possibly null, is still posted; onDraw skips null
                  // entries.
                  bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                  long scaledTime = SystemClock.currentThreadTimeMillis();
                  Log.d("SCALE", "index : " + i + "scale bitmap time : " + scaledTime + " , elapse : " + ((scaledTime - nextTime)));
                } catch (Exception e) {
                  e.printStackTrace();
                }

                postFrame(bitmap);
              }
              mediaMetadataRetriever.release();
            } catch (Throwable e) {
              // Any failure during extraction is handed to the default uncaught-exception handler
              // rather than ending quietly inside the task.
              Thread.getDefaultUncaughtExceptionHandler()
                  .uncaughtException(Thread.currentThread(), e);
            }
          }
        });
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int frameX = 0;
    Bitmap bitmap;
    if (frames != null) {
      canvas.save();
      for (int i = 0; i < frames.size(); i++) {
        bitmap = frames.get(i);
        if (bitmap != null) {
          canvas.drawBitmap(bitmap, frameX, 0, null);
          // Each frame starts where the previous drawn one ended, so a skipped null leaves no gap.
          frameX+=bitmap.getWidth();
        }
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width =
        resolveSizeAndState(
            getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(),
            widthMeasureSpec,
            1);
    int height =
        resolveSizeAndState(
            getPaddingBottom() + getPaddingTop() + frameHeight, heightMeasureSpec, 1);
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Frames are re-extracted only when the width changes; a height-only change does not trigger
    // it. The frames for the old width are dropped first.
    if (w != oldw) {
      frames = null;
      extractFrames(w);
    }
  }

  public void setVideo(Uri uri) {
    videoUri = uri;
  }
}
