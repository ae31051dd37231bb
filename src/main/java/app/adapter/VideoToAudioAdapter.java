package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AudioItemBaseBinding;
import app.listener.AudioMenuListener;
import app.listener.AudioPlayListener;
import app.mediadb.Media;

import com.zalvavio.videotomp3converter.R;

import java.util.List;

/**
 * Shows the converted audio (Media) rows. The first list is taken as is, each later list is
 * diffed against the current one.
 */
public class VideoToAudioAdapter extends RecyclerView.Adapter<VideoToAudioAdapter.MediaViewHolder> {

  static class MediaViewHolder extends RecyclerView.ViewHolder {

    final AudioItemBaseBinding binding;

    MediaViewHolder(AudioItemBaseBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  private final AudioPlayListener playListener;
  private final AudioMenuListener menuListener;
  private List<Media> items;

  public VideoToAudioAdapter(AudioPlayListener playListener, AudioMenuListener menuListener) {
    this.playListener = playListener;
    this.menuListener = menuListener;
  }

  @Override
  public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final AudioItemBaseBinding binding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.getContext()), R.layout.browse_media_item, parent, false);
    binding.setPlayListener(playListener);
    binding.setMenuListener(menuListener);
    return new MediaViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(MediaViewHolder holder, int position) {
    holder.binding.setAudioItem(items.get(position));
    holder.binding.executePendingBindings();
  }

  public void submitList(final List<Media> newItems) {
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
          return newItems.get(newItemPosition).isSameMediaPath(items.get(oldItemPosition));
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
