/*
 * Declares the binding surface of a list screen: an empty-state text and a RecyclerView fixed at
 * construction, plus two bindable flags that a subclass stores through setHasItems and setIsEmpty
 * and reads when it rebinds.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractPickerListBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected boolean mHasItems;

  /**
   * Stored independently of mHasItems; nothing here keeps the two flags opposite.
   */
  @Bindable
  protected boolean mIsEmpty;

  protected AbstractPickerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText, TextView emptyText, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
  }

  public abstract void setHasItems(boolean hasItems);

  public abstract void setIsEmpty(boolean isEmpty);
}
