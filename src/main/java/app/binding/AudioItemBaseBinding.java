/*
 * Declares the view fields and bound values for one audio list row: a title text, an artist text,
 * a menu button and the play layout, plus a Media item and play and menu listeners. Subclasses
 * receive values through the three abstract setters and keep them in the protected fields, which
 * their click and binding code reads.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.listener.AudioMenuListener;
import app.listener.AudioPlayListener;
import app.mediadb.Media;

public abstract class AudioItemBaseBinding extends ViewDataBinding {

    public final TextView titleText;

    public final AppCompatImageView menuButton;

    public final TextView artistText;

    public final android.widget.LinearLayout playLayout;

    /**
     * Protected so the subclass can read the current listener and item when a click arrives, not
     * only when it binds.
     */
    protected AudioMenuListener menuListener;
    protected Media audioItem;
    protected AudioPlayListener playListener;

    /**
     * The thumbnail view is not kept.
     */
    protected AudioItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView thumbnailView, android.widget.LinearLayout playLayout, TextView titleText, AppCompatImageView menuButton, TextView artistText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.menuButton = menuButton;
        this.artistText = artistText;
        this.playLayout = playLayout;
    }

    public abstract void setAudioItem(Media audioItem);

    public abstract void setPlayListener(AudioPlayListener listener);

    public abstract void setMenuListener(AudioMenuListener listener);
}
