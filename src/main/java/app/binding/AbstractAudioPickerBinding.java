/*
 * Declares the views and bindable state for an audio row with a separate menu button. Four view
 * handles are fixed by the constructor. A subclass stores the audio, the select listener and the
 * action listener through the abstract setters, then reads them when rebinding or dispatching
 * clicks.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;
import com.zalvavio.videotomp3converter.picker.Audio;

public abstract class AbstractAudioPickerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected Audio mAudio;

  @Bindable
  protected AudioSelectListener mListener;

  @NonNull
  public final AppCompatImageView menuButton;

  /**
   * Kept apart from mListener so the menu button can report its clicks, along with the clicked
   * view, separately from selection of the whole row.
   */
  @Bindable
  protected AudioItemClickListener mActionListener;

  @NonNull
  public final TextView infoText;

  protected AbstractAudioPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView thumbnailView, LinearLayout itemRoot, TextView titleText, AppCompatImageView menuButton, TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.titleText = titleText;
    this.menuButton = menuButton;
    this.infoText = infoText;
  }

  public abstract void setAudio(Audio audio);

  public abstract void setListener(AudioSelectListener listener);

  public abstract void setActionListener(AudioItemClickListener actionListener);
}
