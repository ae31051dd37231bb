/*
 * Binds each converted Media row to a browse_media_item binding for the shared list adapter. The
 * play and menu listeners are set once for each inflated binding, and bind sets only the Media, so
 * a recycled row keeps its listeners while its data changes.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding.AudioItemBaseBinding;
import app.listener.AudioMenuListener;
import app.listener.AudioPlayListener;
import app.mediadb.Media;

import com.zalvavio.videotomp3converter.R;

/**
 * Shows the converted audio (Media) rows.
 */
public class VideoToAudioAdapter extends BindingListAdapter<Media, AudioItemBaseBinding> {

  private final AudioPlayListener playListener;
  private final AudioMenuListener menuListener;

  public VideoToAudioAdapter(AudioPlayListener playListener, AudioMenuListener menuListener) {
    this.playListener = playListener;
    this.menuListener = menuListener;
  }

  @Override
  protected AudioItemBaseBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
    final AudioItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.browse_media_item, parent, false);
    binding.setPlayListener(playListener);
    binding.setMenuListener(menuListener);
    return binding;
  }

  @Override
  protected void bind(AudioItemBaseBinding binding, Media item) {
    binding.setAudioItem(item);
  }

  @Override
  protected boolean isSameItem(Media oldItem, Media newItem) {
    // Rows pair by isSameMedia, and a paired row is rebound only when isSameMediaPath reports a
    // different path.
    return oldItem.isSameMedia(newItem);
  }

  @Override
  protected boolean isSameContent(Media oldItem, Media newItem) {
    return newItem.isSameMediaPath(oldItem);
  }
}
