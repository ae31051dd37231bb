/*
 * Holds the per-thumb state of a range seek bar. initThumbs decodes the two thumb images and
 * returns the thumbs in index order. The bar then reads and updates each thumb's value, pixel
 * position and last touch x through the accessors. Sizes are taken from the bitmaps.
 */
package rangeseekbar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvavio.videotomp3converter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One thumb of a RangeSeekBarView: its index, value on the 0–1000 scale, pixel position and
 * bitmap.
 */
public class RangeThumb {

    private int index;
    private float value;
    private float position;
    private Bitmap bitmap;
    private int width;
    private int height;
    private float lastTouchX;

    private RangeThumb() {
    }

    /**
     * Two thumbs: index 0 (left) and index 1 (right), each with its own image.
     */
    public static List<RangeThumb> initThumbs(Resources resources) {
        List<RangeThumb> thumbs = new ArrayList<>();
        // Index 0 takes the left image and index 1 the right, so a thumb's list position and its
        // index always match.
        for (int i = 0; i < 2; i++) {
            RangeThumb thumb = new RangeThumb();
            thumb.index = i;
            thumb.setBitmap(BitmapFactory.decodeResource(resources,
                    i == 0 ? R.drawable.thumb_left : R.drawable.thumb_right));
            thumbs.add(thumb);
        }
        return thumbs;
    }

    /**
     * Both size helpers read thumb 0 only, so the list must not be empty, and thumb 1's size is
     * never consulted.
     */
    public static int getThumbWidth(List<RangeThumb> thumbs) {
        return thumbs.get(0).getWidth();
    }

    public static int getThumbHeight(List<RangeThumb> thumbs) {
        return thumbs.get(0).height;
    }

    /**
     * Width and height are copied from the bitmap once, when it is set.
     */
    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public void setLastTouchX(float lastTouchX) {
        this.lastTouchX = lastTouchX;
    }
}
