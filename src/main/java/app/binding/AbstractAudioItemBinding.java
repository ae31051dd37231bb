/*
 * Declares the view handles and bindable state shared by audio list-item bindings. The row
 * container and two text views are fixed once by the constructor. A subclass stores the audio and
 * the select listener through the abstract setters, then reads them back when it rebinds the texts
 * or handles a click.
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

public abstract class AbstractAudioItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected Audio mAudio;

  @Bindable
  protected AudioSelectListener mListener;

  @NonNull
  public final TextView infoText;

  protected AbstractAudioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView thumbnailView, LinearLayout itemRoot, TextView titleText, TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.titleText = titleText;
    this.infoText = infoText;
  }

  /**
   * AudioPickerItemBinding stores the value in mAudio, sets a dirty bit and requests a rebind, so
   * the texts change on the next binding pass rather than at once.
   */
  public abstract void setAudio(Audio audio);

  public abstract void setListener(AudioSelectListener listener);

  public abstract void setActionListener(AudioItemClickListener actionListener);
}
