/*
 * Declares the views and bindable state for a row showing one CutVideo. The row container, the
 * name and info texts and a menu button are fixed at construction, while the video and two
 * listeners are filled in through a subclass's setters. Row clicks and menu clicks go to different
 * listeners, so selection and the menu are wired independently.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.audio.ui.VideoSelectListener;
import app.audio.ui.VideoMenuRequestListener;
import app.mediadb.CutVideo;

public abstract class AbstractCutVideoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected VideoSelectListener mSelectListener;

  @Bindable
  protected CutVideo mCutVideo;

  /**
   * Receives the menu button's clicks, while mSelectListener receives clicks on the row itself.
   */
  @Bindable
  protected VideoMenuRequestListener mActionListener;

  protected AbstractCutVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView snapshot, LinearLayout itemRoot, TextView durationText,
      AppCompatImageView menuButton, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.durationText = durationText;
    this.menuButton = menuButton;
    this.nameText = nameText;
  }

  public abstract void setSelectListener(VideoSelectListener selectListener);

  public abstract void setCutVideo(CutVideo cutVideo);

  public abstract void setActionListener(VideoMenuRequestListener actionListener);
}
