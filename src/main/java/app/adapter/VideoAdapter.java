package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AbstractCutVideoBinding;
import app.audio.ui.VideoMenuRequestListener;
import app.audio.ui.VideoSelectListener;
import app.mediadb.CutVideo;

import com.zalvavio.videotomp3converter.R;

import java.util.List;

/**
 * Shows the cut video (CutVideo) rows. The first list is taken as is, each later list is
 * diffed against the current one.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

  static class VideoViewHolder extends RecyclerView.ViewHolder {

    final AbstractCutVideoBinding binding;

    VideoViewHolder(AbstractCutVideoBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  private final VideoSelectListener selectListener;
  private final VideoMenuRequestListener actionListener;
  private List<CutVideo> items;

  public VideoAdapter(VideoSelectListener selectListener, VideoMenuRequestListener actionListener) {
    this.selectListener = selectListener;
    this.actionListener = actionListener;
  }

  @Override
  public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final AbstractCutVideoBinding binding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.getContext()), R.layout.browse_video_item, parent, false);
    binding.setSelectListener(selectListener);
    binding.setActionListener(actionListener);
    return new VideoViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(VideoViewHolder holder, int position) {
    holder.binding.setCutVideo(items.get(position));
    holder.binding.executePendingBindings();
  }

  public void submitList(final List<CutVideo> newItems) {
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
          return items.get(oldItemPosition).isSameVideo(newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
          return newItems.get(newItemPosition).isSamePath(items.get(oldItemPosition));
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
