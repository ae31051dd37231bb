/*
 * Measures as an AppCompatImageView would, then replaces the measured height with the measured
 * width, making the view square at whatever width that first pass settled on.
 */
package com.zalvavio.videotomp3converter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

  public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int measuredWidth = getMeasuredWidth();

    setMeasuredDimension(measuredWidth, measuredWidth);
  }
}
