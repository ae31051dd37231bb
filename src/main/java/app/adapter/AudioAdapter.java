package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AbstractAudioPickerBinding;
import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;
import com.zalvavio.videotomp3converter.picker.Audio;

import com.zalvavio.videotomp3converter.R;

import java.util.List;

/**
 * Shows the cut audio (Audio) rows, each with a menu button. The first list is taken as is, each later list is
 * diffed against the current one.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

  static class AudioViewHolder extends RecyclerView.ViewHolder {

    final AbstractAudioPickerBinding binding;

    AudioViewHolder(AbstractAudioPickerBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  private final AudioSelectListener selectListener;
  private final AudioItemClickListener actionListener;
  private List<Audio> items;

  public AudioAdapter(AudioSelectListener selectListener, AudioItemClickListener actionListener) {
    this.selectListener = selectListener;
    this.actionListener = actionListener;
  }

  @Override
  public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final AbstractAudioPickerBinding binding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.getContext()), R.layout.browse_audio_item, parent, false);
    binding.setListener(selectListener);
    binding.setActionListener(actionListener);
    return new AudioViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(AudioViewHolder holder, int position) {
    holder.binding.setAudio(items.get(position));
    holder.binding.executePendingBindings();
  }

  public void submitList(final List<Audio> newItems) {
    if (items == null) {
      items = newItems;
      notifyItemRangeInserted(0, newItems.size());
    } else {
      final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
        @Override
        public int getOldListSize() {
          return items.size();
        }

        @Override
        public int getNewListSize() {
          return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
          return items.get(oldItemPosition).isSameMedia(newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
          return newItems.get(newItemPosition).isSameFile(items.get(oldItemPosition));
        }
      });
      items = newItems;
      result.dispatchUpdatesTo(this);
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }
}
