/*
 * Declares the picker layout's views as public final fields and two bindable variables, a
 * FilePickerConfig and a FilePickerPresenter, leaving their setters to a concrete subclass.
 * ContentPickerBindingImpl passes the views in from its mapped bindings array, and its setters
 * store the variables, mark them dirty and request a rebind.
 */
package app.picker.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solvaria.widget.picker.file.FilePickerConfig;
import com.solvaria.widget.picker.file.FilePickerPresenter;
import com.ralrolor.last.view.scale.ScaleImageView;

public abstract class ContentPickerBinding extends ViewDataBinding {
  @Bindable
  protected FilePickerConfig fileItem;

  @Bindable
  protected FilePickerPresenter presenter;

  public final TextView cancelText;

  public final TextView fileNameText;

  public final ScaleImageView imageView;

  public final TextView itemText;

  public final HorizontalScrollView pathScroll;

  public final TextView pathText;

  public final TextView pickText;

  public final TextView pickedDesc;

  public final RecyclerView recycler;

  public final SearchView searchView;

  /**
   * Parameters arrive in a different order from the field declarations; callers must pass each
   * view in its matching position, since several share the TextView type and a swap would still
   * compile.
   */
  protected ContentPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pickedDesc, ScaleImageView imageView, TextView cancelText, TextView itemText,
      TextView pickText, HorizontalScrollView pathScroll, TextView pathText, RecyclerView recycler,
      SearchView searchView, TextView fileNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pickedDesc = pickedDesc;
    this.imageView = imageView;
    this.cancelText = cancelText;
    this.itemText = itemText;
    this.pickText = pickText;
    this.pathScroll = pathScroll;
    this.pathText = pathText;
    this.recycler = recycler;
    this.searchView = searchView;
    this.fileNameText = fileNameText;
  }

  public abstract void setFileItem(@Nullable FilePickerConfig fileItem);

  public abstract void setPresenter(@Nullable FilePickerPresenter presenter);

  @Nullable
  public FilePickerPresenter getPresenter() {
    return presenter;
  }
}
