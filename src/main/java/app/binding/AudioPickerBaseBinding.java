/*
 * Declares the views of the audio picker screen and three flags that a subclass turns into view
 * visibility. The constructor stores the list, search view, two text views and the included
 * toolbar binding; the emptyView argument is accepted but not stored. Callers change the list,
 * search and selection state through the abstract setters.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

public abstract class AudioPickerBaseBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView audioList;
    public final androidx.appcompat.widget.SearchView searchView;
    public final TextView emptyStoreText;
    public final TextView titleText;
    public final app.binding.BackToolbarBinding toolbarLayout;
    /**
     * Written by the setters and read by the subclass's executeBindings; each starts false.
     */
    protected boolean mListVisible;
    protected boolean mSearchVisible;
    protected boolean mSelectionMode;

    protected AudioPickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView audioList, SearchView searchView, TextView emptyView, TextView emptyStoreText, TextView titleText, app.binding.BackToolbarBinding _toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioList = audioList;
        this.searchView = searchView;
        this.emptyStoreText = emptyStoreText;
        this.titleText = titleText;
        this.toolbarLayout = _toolbarLayout;
    }

    public abstract void setListVisible(boolean listVisible);

    public abstract void setSearchVisible(boolean searchVisible);

    public abstract void setSelectionMode(boolean selectionMode);
}
