/*
 * Shows a list of Video items in a RecyclerView and uses Glide to load each row's thumbnail from
 * the video's path. Rows use the video_item data-binding layout and share one VideoSelectListener.
 * The adapter also feeds Glide's ListPreloader: it offers one item per position and builds a
 * centre-cropped request the same way as the on-screen load. submitList announces a plain insert
 * on the first call and a DiffUtil diff after that.
 */
package app.media;

import app.binding.VideoItemBaseBinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.picker.Video;

import app.picker.viewmodel.VideoSelectListener;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements
    ListPreloader.PreloadModelProvider<Video> {

  static class VideoViewHolder extends RecyclerView.ViewHolder {

    final VideoItemBaseBinding binding;

    VideoViewHolder(VideoItemBaseBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  /**
   * Held weakly so the adapter does not keep the Activity alive. loadThumbnail skips the load once
   * the reference has been cleared.
   */
  private final WeakReference<Activity> activity;
  private final VideoSelectListener listener;
  private List<Video> items;

  public VideoAdapter(Activity activity,
      VideoSelectListener listener) {
    this.activity = new WeakReference<>(activity);
    this.listener = listener;
  }

  private void loadThumbnail(VideoViewHolder holder,
      Video item) {
    Activity activity = this.activity.get();
    if (activity == null) {
      return;
    }
    // centerCrop scales the frame to fill the thumbnail view and crops whatever overflows it.
    Glide.with(activity).load(item.getPath()).centerCrop().into(holder.binding.thumbnail);
  }

  @Override
  public RequestBuilder getPreloadRequestBuilder(Video item) {
    Activity activity = this.activity.get();
    return Glide.with(activity).load(item.getPath()).centerCrop();
  }

  @Override
  public void onBindViewHolder(final VideoViewHolder holder,
      final int position) {
    Video item = items.get(position);
    holder.binding.setVideo(item);
    holder.binding.executePendingBindings();
    // The thumbnail loads after data binding. Glide's into replaces any earlier request on the
    // same view, so a recycled row does not finish an old thumbnail load.
    loadThumbnail(holder, item);
  }

  @Override
  public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final VideoItemBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
        R.layout.video_item, parent, false);
    // The listener is set once for each created holder; binding only swaps the Video.
    binding.setItemModel(listener);
    return new VideoViewHolder(binding);
  }

  public void submitList(final List<Video> newItems) {
    if (items == null) {
      // With nothing to diff against, the insert covers position 0 and the full size. newItems must not
      // be null.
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
        public boolean areContentsTheSame(int oldItemPosition,
            int newItemPosition) {
          return newItems.get(newItemPosition)
              .isSameFile(items.get(oldItemPosition));
        }

        // Rows match by isSameMedia. For matched rows, areContentsTheSame uses isSameFile to
        // decide whether the row is rebound.
        @Override
        public boolean areItemsTheSame(int oldItemPosition,
            int newItemPosition) {
          return items.get(oldItemPosition)
              .isSameMedia(newItems.get(newItemPosition));
        }
      });
      // Switch to the new list before dispatching, because binds triggered by the notify calls
      // read items.
      items = newItems;
      result.dispatchUpdatesTo(this);
    }
  }

  @Override
  public List<Video> getPreloadItems(int position) {
    // Positions past the end give no items. Otherwise the result is a one-element view; for
    // example, position 3 of 10 items gives subList(3, 4), the video at index 3.
    if (position >= items.size()) {
      return Collections.emptyList();
    }
    return items.subList(position, position + 1);
  }

  @Override
  public int getItemCount() {
    // Zero before the first submitList call.
    return items == null ? 0 : items.size();
  }
}
