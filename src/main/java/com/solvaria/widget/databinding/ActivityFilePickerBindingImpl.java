/*
 * Binding implementation for the file picker layout. It maps the layout's views, records what
 * changed in a dirty bit mask, and applies the changes in executeBindings. Value 1 marks a
 * replaced uiParams, 2 a replaced presenter, 4 a currentFile change inside uiParams, and 8 a full
 * rebind that also attaches click listeners. Setters and field changes set a bit and request a
 * rebind. executeBindings takes and clears the mask under the lock, then writes the directory path
 * and name. Clicks return through onAction with the source id of each ActionClickListener and are
 * forwarded to the presenter.
 */
package com.solvaria.widget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.solvaria.widget.BindingIds;
import com.solvaria.widget.PickerIds;
import app.picker.click.ActionClickListener;
import com.solvaria.widget.picker.file.FilePickerUiParams;
import com.solvaria.widget.picker.file.SwipeCallback;
import com.ralrolor.last.view.scale.ScaleImageView;

import java.io.File;

public class ActivityFilePickerBindingImpl extends ActivityFilePickerBinding implements ActionClickListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These views have no binding expressions, so they are found by id and placed at array
        // slots 7 to 10. Slots 0 to 6 are found through layout tags.
        viewIdMap.put(PickerIds.picker_search, 7);
        viewIdMap.put(PickerIds.picker_path_hor_scroll, 8);
        viewIdMap.put(PickerIds.picker_recycler, 9);
        viewIdMap.put(PickerIds.picked_desc, 10);
    }

    @Nullable
    private final View.OnClickListener parentDirListener;

    @Nullable
    private final View.OnClickListener refreshListener;

    @Nullable
    private final View.OnClickListener rootDirListener;

    @Nullable
    private final View.OnClickListener backListener;

    /**
     * Guarded by this object's lock, because setters and field callbacks may run on other threads
     * than executeBindings.
     */
    private long dirtyFlags;

    @NonNull
    private final LinearLayout rootLayout;

    @Override // com.solvaria.widget.databinding.ActivityFilePickerBinding
    public void setUiParams(@Nullable FilePickerUiParams params) {
        // Observing local field 0 makes later property changes of params arrive in onFieldChange.
        // It also drops the observer on the previous value.
        updateRegistration(0, params);
        this.uiParams = params;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.fpUiParams);
        super.requestRebind();
    }

    @Override // com.solvaria.widget.databinding.ActivityFilePickerBinding
    public void setPresenter(@Nullable SwipeCallback callback) {
        // The presenter is not observed. Value 2 is outside the 13 mask in executeBindings, so a
        // new presenter rewrites no views, and onAction reads the field when a click happens.
        this.presenter = callback;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.vmFilePicker);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 8 is set, but 8 lies inside the 13 mask, so a full rebind also refreshes
            // the path text.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, uiParams, is the only one registered, so every other id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return updateUiParamsField((FilePickerUiParams) object, fieldId);
    }

    private boolean updateUiParamsField(FilePickerUiParams params, int fieldId) {
        // _all marks the whole object with 1, and currentFile marks 4. Any other property returns
        // false, which requests no rebind.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BindingIds.currentFile) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object o) {
        if (BindingIds.fpUiParams == variableId) {
            setUiParams((FilePickerUiParams) o);
            return true;
        } else if (BindingIds.vmFilePicker != variableId) {
            return false;
        } else {
            setPresenter((SwipeCallback) o);
            return true;
        }
    }

    public ActivityFilePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus ten child views, found through tags and viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }

    private ActivityFilePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[10], (ScaleImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[4], (HorizontalScrollView) bindings[8], (TextView) bindings[3], (RecyclerView) bindings[9], (SearchView) bindings[7], (TextView) bindings[2]);
        // -1 marks every bit dirty until invalidateAll at the end of the constructor narrows the
        // mask to 8.
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        // Clears the layout tags used by mapBindings so the views carry no binding markers
        // afterwards.
        linearLayout.setTag(null);
        this.scaleImage.setTag(null);
        this.parentDirButton.setTag(null);
        this.rootDirButton.setTag(null);
        this.refreshButton.setTag(null);
        this.pathText.setTag(null);
        this.selectedName.setTag(null);
        setRootTag(root);
        // The number is the source id that onAction switches on.
        this.parentDirListener = new ActionClickListener(this, 3);
        this.rootDirListener = new ActionClickListener(this, 4);
        this.backListener = new ActionClickListener(this, 1);
        this.refreshListener = new ActionClickListener(this, 2);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        String fileName;
        long dirtyFlags;
        File file;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FilePickerUiParams params = this.uiParams;
        String strAbsolutePath = null;
        // 13 is 1|4|8, so the directory is re-read when uiParams is replaced, when its currentFile
        // changes, or on a full rebind. For example, a mask of 4 passes (13&4 is 4), while a mask
        // of 2 skips this block.
        if ((13 & dirtyFlags) != 0) {
            if (params != null) {
                file = params.getDirectory();
            } else {
                file = null;
            }
            // With no params or no directory, both texts are set to null, which clears them.
            if (file != null) {
                strAbsolutePath = file.getAbsolutePath();
                fileName = file.getName();
            } else {
                fileName = null;
            }
        } else {
            fileName = null;
        }
        // The listeners never change, so they are attached only on a full rebind and not on every
        // update.
        if ((8 & dirtyFlags) != 0) {
            this.scaleImage.setOnClickListener(this.backListener);
            // The parent button gets listener 4 and the root button listener 3, which onAction
            // routes to onParentDirClick and onRootDirClick respectively.
            this.parentDirButton.setOnClickListener(this.rootDirListener);
            this.rootDirButton.setOnClickListener(this.parentDirListener);
            this.refreshButton.setOnClickListener(this.refreshListener);
        }
        if ((dirtyFlags & 13) != 0) {
            // Uses the same 13 mask as above, so the strings computed there are always the ones
            // written here.
            TextViewBindingAdapter.setText(this.pathText, strAbsolutePath);
            TextViewBindingAdapter.setText(this.selectedName, fileName);
        }
    }

    @Override // app.picker.click.ActionClickListener.ClickCallback
    public final void onAction(int sourceId, View v) {
        // Ids 1 to 4 map to back, refresh, root and parent, and any other id is ignored. Each
        // branch copies the presenter into a local and does nothing while it is null. Only
        // onRootDirClick receives the clicked view.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    if (sourceId != 4) {
                        return;
                    }
                    SwipeCallback presenter = this.presenter;
                    if (presenter != null) {
                        presenter.onParentDirClick();
                    }
                } else {
                    SwipeCallback presenter = this.presenter;
                    if (presenter != null) {
                        presenter.onRootDirClick(v);
                    }
                }
            } else {
                SwipeCallback presenter = this.presenter;
                if (presenter != null) {
                    presenter.onRefreshClick();
                }
            }
        } else {
            SwipeCallback presenter = this.presenter;
            if (presenter != null) {
                presenter.onBackClick();
            }
        }
    }
}
