/*
 * Declares the views and three bindable flags of a searchable video picker. The empty-store text,
 * title, list, search view and an included toolbar binding are fixed at construction. The
 * hasItems, isEmpty and isSearching flags are set by a subclass and read together when it decides
 * which views to show.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractVideoPickerBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyStoreText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected boolean mHasItems;

  /**
   * This is a nested binding object rather than a plain view, so a subclass has to invalidate and
   * rebind it along with its own views.
   */
  @NonNull
  public final BackToolbarBinding toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected boolean mIsEmpty;

  @Bindable
  protected boolean mIsSearching;

  @NonNull
  public final SearchView searchView;

  protected AbstractVideoPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyStoreLabel, TextView emptyStoreText, TextView titleText,
      BackToolbarBinding toolbar, RecyclerView recyclerView, SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStoreText = emptyStoreText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  public abstract void setHasItems(boolean hasItems);

  public abstract void setIsEmpty(boolean isEmpty);

  public abstract void setIsSearching(boolean isSearching);
}
