/*
 * Binds the file picker layout to a FilePickerConfig and a FilePickerPresenter. Setters and
 * property notifications set bits in dirtyFlags and request a rebind; executeBindings later takes
 * and clears those bits, shows the config's rootDir path and name in two text views, and on a full
 * invalidate wires four click listeners. Each listener is an ActionClickListener that calls back
 * into onAction with its id, which forwards to the matching presenter method when a presenter is
 * set.
 */
package app.picker.databinding;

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

import app.picker.widget.BindingIds;
import app.picker.widget.ResourceIds;

import app.picker.click.ActionClickListener;

import com.solvaria.widget.picker.file.FilePickerConfig;
import com.solvaria.widget.picker.file.FilePickerPresenter;
import com.ralrolor.last.view.scale.ScaleImageView;

public class ContentPickerBindingImpl extends ContentPickerBinding implements ActionClickListener.ClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views without binding expressions are located by id into slots 7 to 10 of the bindings
    // array; mapBindings fills the lower slots from the layout's binding tags.
    sViewsWithIds.put(ResourceIds.picker_search, 7);
    sViewsWithIds.put(ResourceIds.picker_path_hor_scroll, 8);
    sViewsWithIds.put(ResourceIds.picker_recycler, 9);
    sViewsWithIds.put(ResourceIds.picked_desc, 10);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  @Nullable
  private final View.OnClickListener itemClickListener;
  @Nullable
  private final View.OnClickListener cancelClickListener;
  @Nullable
  private final View.OnClickListener previewClickListener;
  @Nullable
  private final View.OnClickListener pickClickListener;
  // data holder for dirty flags

  private long dirtyFlags = -1L;

  public ContentPickerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eleven slots cover the highest index read in the constructor below, 10.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds));
  }

  private ContentPickerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count of 1 is the single observed variable, fileItem, registered at slot 0.
    super(bindingComponent, root, 1,
        (TextView) bindings[10],
        (ScaleImageView) bindings[1],
        (TextView) bindings[6],
        (TextView) bindings[5],
        (TextView) bindings[4],
        (HorizontalScrollView) bindings[8],
        (TextView) bindings[3],
        (RecyclerView) bindings[9],
        (SearchView) bindings[7],
        (TextView) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tags mapBindings used to locate these views.
    this.rootLayout.setTag(null);
    this.imageView.setTag(null);
    this.cancelText.setTag(null);
    this.itemText.setTag(null);
    this.pickText.setTag(null);
    this.pathText.setTag(null);
    this.fileNameText.setTag(null);
    setRootTag(root);
    // listeners
    this.itemClickListener = new ActionClickListener(this, 3);
    this.cancelClickListener = new ActionClickListener(this, 4);
    this.previewClickListener = new ActionClickListener(this, 1);
    this.pickClickListener = new ActionClickListener(this, 2);
    invalidateAll();
  }

  private boolean onFileItemChanged(FilePickerConfig fileItem, int fieldId) {
    // A notification for all properties or for rootDir marks a rebind; any other property returns
    // false and triggers none.
    if (fieldId == BindingIds.all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    if (fieldId == BindingIds.rootDir) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the registered fileItem, is observed.
    switch (localFieldId) {
      case 0 :
        return onFileItemChanged((FilePickerConfig) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and cleared under the lock, so a change arriving mid-bind sets fresh bits for
    // another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String fileItemRootDirAbsolutePath = null;
    com.solvaria.widget.picker.file.FilePickerConfig fileItem = this.fileItem;
    java.lang.String fileItemRootDirName = null;
    java.io.File fileItemRootDir = null;
    // 0xd is 0x1, 0x4 and 0x8 together: the path texts are recomputed for a new fileItem, a
    // rootDir change or a full invalidate, but not for a presenter change, since the presenter is
    // only read at click time.
    if ((dirtyFlags & 0xdL) != 0) {
      if (fileItem != null) {
        // read fileItem.rootDir
        fileItemRootDir = fileItem.getRootDir();
      }
      // A null fileItem or rootDir leaves both strings null, which clears the two text views.
      if (fileItemRootDir != null) {
        // read fileItem.rootDir.absolutePath
        fileItemRootDirAbsolutePath = fileItemRootDir.getAbsolutePath();
        // read fileItem.rootDir.Name
        fileItemRootDirName = fileItemRootDir.getName();
      }
    }
    // The listeners never change, so they are attached only on a full invalidate.
    if ((dirtyFlags & 0x8L) != 0) {
      this.imageView.setOnClickListener(this.previewClickListener);
      this.cancelText.setOnClickListener(this.cancelClickListener);
      this.itemText.setOnClickListener(this.itemClickListener);
      this.pickText.setOnClickListener(this.pickClickListener);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.pathText, fileItemRootDirAbsolutePath);
      TextViewBindingAdapter.setText(this.fileNameText, fileItemRootDirName);
    }
  }
  // callback impls
  public final void onAction(int actionId, android.view.View eventIns) {
    // filePresenter != null
    boolean filePresenterPresent = false;
    // filePresenter
    com.solvaria.widget.picker.file.FilePickerPresenter filePresenter1 = null;

    // Read at click time, so a presenter set later still receives clicks; with none set the click
    // does nothing.
    filePresenter1 = this.presenter;

    switch(actionId) {
      case 1: {
        filePresenterPresent = (filePresenter1) != (null);
        if (filePresenterPresent) {
          filePresenter1.onPreviewClick();
        }
        break;
      }
      case 2: {
        filePresenterPresent = (filePresenter1) != (null);
        if (filePresenterPresent) {
          filePresenter1.onPickClick();
        }
        break;
      }
      case 3: {
        filePresenterPresent = (filePresenter1) != (null);
        if (filePresenterPresent) {
          filePresenter1.onItemClick(eventIns);
        }
        break;
      }
      case 4: {
        filePresenterPresent = (filePresenter1) != (null);
        if (filePresenterPresent) {
          filePresenter1.onCancelClick();
        }
        break;
      }
    }
  }
  // Setter
  @Override
  public void setFileItem(@Nullable FilePickerConfig fileItem) {
    // Registering at slot 0 routes fileItem's property notifications to onFieldChange.
    updateRegistration(0, fileItem);
    this.fileItem = fileItem;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.fileItem);
    // The rebind is scheduled; executeBindings applies the flags afterwards.
    super.requestRebind();
  }
  @Override
  public void setPresenter(@Nullable FilePickerPresenter presenter) {
    // The presenter is not observed; only the field changes, and onAction uses it on the next
    // click.
    this.presenter = presenter;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.presenter);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Unknown ids return false; a value of the wrong type fails at the cast with
    // ClassCastException.
    if (BindingIds.fileItem == variableId) {
      setFileItem((FilePickerConfig) variable);
    } else if (BindingIds.presenter == variableId) {
      setPresenter((FilePickerPresenter) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs 0x8, yet each view-updating block in executeBindings tests 0x8, so
      // no pending view update is skipped.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }
}
