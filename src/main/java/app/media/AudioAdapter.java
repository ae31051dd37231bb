/*
 * Shows a list of Audio items in a RecyclerView using one audio_item data-binding layout per row.
 * Every row binding gets the same select listener and click handler, and binding only swaps the
 * Audio. submitList announces a plain insert on the first call and a DiffUtil diff after that.
 */
package app.media;

import app.binding.AbstractAudioItemBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.picker.Audio;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

  /**
   * Keeps the row binding so that binding a row sets the item without looking up any views.
   */
  static class AudioViewHolder extends RecyclerView.ViewHolder {

    final AbstractAudioItemBinding binding;

    AudioViewHolder(AbstractAudioItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  private final AudioSelectListener listener;
  private final AudioItemClickListener handler;
  /**
   * Null until the first submitList call; getItemCount reports 0 until then, so no row is bound
   * before that call.
   */
  private List<? extends Audio> items;

  public AudioAdapter(AudioSelectListener listener, AudioItemClickListener handler) {
    this.listener = listener;
    this.handler = handler;
  }

  @Override
  public void onBindViewHolder(final AudioViewHolder holder,
      final int position) {
    holder.binding.setAudio(items.get(position));
    // Applies the new Audio now rather than on the next frame, so the row shows the current item
    // before it is laid out.
    holder.binding.executePendingBindings();
  }

  @Override
  public AudioViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    final AbstractAudioItemBinding binding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.getContext()),
        R.layout.audio_item,
        parent,
        false
    );
    binding.setListener(listener);
    binding.setActionListener(handler);
    return new AudioViewHolder(binding);
  }

  public void submitList(final List<? extends Audio> newItems) {
    // With no previous list there is nothing to diff against. newItems must not be null here, and
    // notifyItemRangeInserted receives position 0 and the full size of the new list.
    if (items == null) {
      items = newItems;
      notifyItemRangeInserted(0, newItems.size());
    } else {
      // The diff runs on the calling thread and compares items, the old list, with newItems before
      // items is replaced.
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
        public boolean areContentsTheSame(int oldItemPosition,
            int newItemPosition) {
          return newItems.get(newItemPosition)
              .isSameFile(items.get(oldItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition,
            int newItemPosition) {
          // isSameMedia decides whether an old entry and a new entry are the same row. DiffUtil
          // calls areContentsTheSame, which uses isSameFile, only for pairs that pass this check.
          return items.get(oldItemPosition)
              .isSameMedia(newItems.get(newItemPosition));
        }
      });
      // items must point to newItems before the updates are dispatched, because the notify calls
      // can trigger binds, and binding reads items.
      items = newItems;
      result.dispatchUpdatesTo(this);
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }
}
