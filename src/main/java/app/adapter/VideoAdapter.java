/*
 * Binds each CutVideo row to a browse_video_item binding for the shared list adapter. The select
 * and menu listeners go onto a binding once, when it is inflated, and bind replaces only the
 * CutVideo, so recycled rows keep their listeners.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding.AbstractCutVideoBinding;
import app.audio.ui.VideoMenuRequestListener;
import app.audio.ui.VideoSelectListener;
import app.mediadb.CutVideo;

import com.zalvavio.videotomp3converter.R;

/**
 * Shows the cut video (CutVideo) rows.
 */
public class VideoAdapter extends BindingListAdapter<CutVideo, AbstractCutVideoBinding> {

  private final VideoSelectListener selectListener;
  private final VideoMenuRequestListener actionListener;

  public VideoAdapter(VideoSelectListener selectListener, VideoMenuRequestListener actionListener) {
    this.selectListener = selectListener;
    this.actionListener = actionListener;
  }

  @Override
  protected AbstractCutVideoBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
    // Not attached to parent here, because the RecyclerView adds the row view itself.
    final AbstractCutVideoBinding binding = DataBindingUtil.inflate(inflater, R.layout.browse_video_item, parent, false);
    binding.setSelectListener(selectListener);
    binding.setActionListener(actionListener);
    return binding;
  }

  @Override
  protected void bind(AbstractCutVideoBinding binding, CutVideo item) {
    binding.setCutVideo(item);
  }

  @Override
  protected boolean isSameItem(CutVideo oldItem, CutVideo newItem) {
    // The diff pairs rows by isSameVideo, and a paired row is rebound only when isSamePath reports
    // that the paths differ.
    return oldItem.isSameVideo(newItem);
  }

  @Override
  protected boolean isSameContent(CutVideo oldItem, CutVideo newItem) {
    return newItem.isSamePath(oldItem);
  }
}
