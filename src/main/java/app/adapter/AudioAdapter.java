/*
 * Binds each Audio row of the audio picker list to a browse_audio_item binding. Both listeners are
 * set once for each inflated binding, and bind swaps only the Audio, so a recycled row keeps its
 * listeners.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding.AbstractAudioPickerBinding;
import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;
import com.zalvavio.videotomp3converter.picker.Audio;

import com.zalvavio.videotomp3converter.R;

/**
 * Shows the cut audio (Audio) rows, each with a menu button.
 */
public class AudioAdapter extends BindingListAdapter<Audio, AbstractAudioPickerBinding> {

  private final AudioSelectListener selectListener;
  private final AudioItemClickListener actionListener;

  public AudioAdapter(AudioSelectListener selectListener, AudioItemClickListener actionListener) {
    this.selectListener = selectListener;
    this.actionListener = actionListener;
  }

  @Override
  protected AbstractAudioPickerBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
    // Not attached to parent here, because the RecyclerView adds the row view itself.
    final AbstractAudioPickerBinding binding = DataBindingUtil.inflate(inflater, R.layout.browse_audio_item, parent, false);
    binding.setListener(selectListener);
    binding.setActionListener(actionListener);
    return binding;
  }

  @Override
  protected void bind(AbstractAudioPickerBinding binding, Audio item) {
    binding.setAudio(item);
  }

  @Override
  protected boolean isSameItem(Audio oldItem, Audio newItem) {
    // The diff pairs rows by isSameMedia and treats their content as equal by isSameFile. A pair
    // that matches here but fails isSameFile is rebound in place.
    return oldItem.isSameMedia(newItem);
  }

  @Override
  protected boolean isSameContent(Audio oldItem, Audio newItem) {
    return newItem.isSameFile(oldItem);
  }
}
