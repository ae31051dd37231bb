/*
 * Keeps one list of items and shows each item through a data binding that the subclass creates and
 * fills. The first submitList takes the list and reports all of it as inserted. Each later call
 * diffs the old list against the new one with the subclass's isSameItem and isSameContent, swaps
 * in the new list, and then sends out the resulting insert, remove, move and change notices.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rows of one browse page, each shown through its own binding. The first list is taken as is,
 * each later list is diffed against the current one.
 */
abstract class BindingListAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BindingListAdapter.BindingHolder<B>> {

  static class BindingHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    final B binding;

    BindingHolder(B binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  /**
   * Null until the first submitList, and getItemCount reports 0 meanwhile. The caller's list
   * object is kept as is, so each later list must be a separate instance, or the diff compares the
   * list with itself.
   */
  private List<T> items;

  protected abstract B createBinding(LayoutInflater inflater, ViewGroup parent);

  protected abstract void bind(B binding, T item);

  protected abstract boolean isSameItem(T oldItem, T newItem);

  protected abstract boolean isSameContent(T oldItem, T newItem);

  @Override
  public BindingHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
    return new BindingHolder<>(createBinding(LayoutInflater.from(parent.getContext()), parent));
  }

  @Override
  public void onBindViewHolder(BindingHolder<B> holder, int position) {
    bind(holder.binding, items.get(position));
    // Applies the new values now rather than on the next frame, so the row is measured with its
    // current content.
    holder.binding.executePendingBindings();
  }

  public void submitList(final List<T> newItems) {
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
          return isSameItem(items.get(oldItemPosition), newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
          return isSameContent(items.get(oldItemPosition), newItems.get(newItemPosition));
        }
      });
      // Swapped before dispatch because the dispatched notices make the RecyclerView call
      // getItemCount and onBindViewHolder, which must read the new list.
      items = newItems;
      result.dispatchUpdatesTo(this);
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }
}
