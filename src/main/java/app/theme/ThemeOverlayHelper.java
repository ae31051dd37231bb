/*
 * Wraps a Context in the theme named by a view's materialThemeOverlay style attribute, then layers
 * any android:theme or app theme set on the view on top. The attribute arrays are filled in the
 * static block before any method runs, and their order decides which index each lookup reads.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zalvavio.videotomp3converter.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper {
    private static final int[] themeAttrs;
    private static final int[] styleAttrs;

    private static int getThemeResourceId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        // Index 0 is android:theme; the app theme attribute at index 1 is read only when the first
        // is unset.
        int theme = a.getResourceId(0, 0);
        if (theme == 0) {
            theme = a.getResourceId(1, 0);
        }

        a.recycle();
        return theme;
    }

    private static int getStyleResourceId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(0, 0);
        a.recycle();
        return styleId;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeId = getStyleResourceId(context, attrs, defStyleAttr, defStyleRes);
        // A context already wrapped with this same theme is returned unchanged, so repeated calls
        // do not stack wrappers.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == themeId;
        if (themeId != 0 && !alreadyWrapped) {
            Context wrappedContext = new ContextThemeWrapper(context, themeId);
            int overlayThemeId = getThemeResourceId(context, attrs);
            if (overlayThemeId != 0) {
                // applyStyle with force true lets the view's own theme override values from the
                // overlay.
                wrappedContext.getTheme().applyStyle(overlayThemeId, true);
            }

            return wrappedContext;
        } else {
            return context;
        }
    }

    static {
        themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
        styleAttrs = new int[]{R.attr.materialThemeOverlay};
    }
}
