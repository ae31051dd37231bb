package res;

import com.zalvavio.videotomp3converter.R;

/**
 * Theme attributes held by the app's merged resources (AppCompat's theme, Material's theme
 * overlay).
 */
public final class Attrs {
    public static final int appTheme = R.attr.theme;
    public static final int themeOverlay = R.attr.materialThemeOverlay;

    private Attrs() {
    }
}
