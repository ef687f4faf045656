/*
 * Abstract binding type for the file picker screen. It exposes the layout's views as final fields
 * and holds two bindable variables, presenter and uiParams, whose setters are implemented by the
 * subclass. The subclass passes the views in the constructor's parameter order, which differs from
 * the order the fields are declared in. getUiParamsCallback returns the presenter field, not
 * uiParams.
 */
package com.solvaria.widget.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solvaria.widget.picker.file.FilePickerUiParams;
import com.solvaria.widget.picker.file.SwipeCallback;
import com.ralrolor.last.view.scale.ScaleImageView;

public abstract class ActivityFilePickerBinding extends ViewDataBinding {
    @NonNull
    public final TextView pickedDesc;
    @NonNull
    public final TextView parentDirButton;
    @NonNull
    public final HorizontalScrollView pathScroll;
    @NonNull
    public final RecyclerView fileRecycler;
    @NonNull
    public final TextView refreshButton;
    @NonNull
    public final TextView rootDirButton;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ScaleImageView scaleImage;
    @NonNull
    public final TextView selectedName;
    @NonNull
    public final TextView pathText;

    /**
     * Receives the button clicks that the implementation routes through onAction. It is read at
     * click time, so it can be replaced at any moment.
     */
    @Bindable
    protected SwipeCallback presenter;

    /**
     * Supplies the directory whose path and name the implementation writes into pathText and
     * selectedName.
     */
    @Bindable
    protected FilePickerUiParams uiParams;

    /**
     * Subclasses must pass the views in exactly this order, because each one is assigned to its
     * field by position.
     */
    protected ActivityFilePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView pickedDesc, ScaleImageView scaleImage, TextView parentDirButton, TextView rootDirButton, TextView refreshButton, HorizontalScrollView pathScroll, TextView pathText, RecyclerView fileRecycler, SearchView searchView, TextView selectedName) {
        // _localFieldCount is the number of observable fields the base class tracks. The
        // implementation passes 1, for uiParams.
        super(_bindingComponent, _root, _localFieldCount);
        this.pickedDesc = pickedDesc;
        this.scaleImage = scaleImage;
        this.parentDirButton = parentDirButton;
        this.rootDirButton = rootDirButton;
        this.refreshButton = refreshButton;
        this.pathScroll = pathScroll;
        this.pathText = pathText;
        this.fileRecycler = fileRecycler;
        this.searchView = searchView;
        this.selectedName = selectedName;
    }

    @Nullable
    public SwipeCallback getUiParamsCallback() {
        // Returns presenter and not uiParams, so callers get the click callback object.
        return this.presenter;
    }

    public abstract void setPresenter(@Nullable SwipeCallback presenter);

    public abstract void setUiParams(@Nullable FilePickerUiParams uiParams);
}
