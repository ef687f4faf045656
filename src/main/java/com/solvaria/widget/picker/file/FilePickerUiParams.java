/*
 * Holds the file picker's settings: item layout and view ids, file and folder icons, the directory
 * to list, selection mode and action, and pick mode. FPAdapter reads these to load and draw rows.
 * It is observable for data binding, but only a directory change sends a property-change
 * notification.
 */
package com.solvaria.widget.picker.file;

import android.os.Environment;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.solvaria.widget.BindingIds;
import com.solvaria.widget.PickerDrawables;
import com.solvaria.widget.PickerIds;
import com.solvaria.widget.PickerLayouts;
import com.ralrolor.last.view.recycler.adapter.SelectionAdapter;

import java.io.File;
import java.io.Serializable;

public class FilePickerUiParams extends BaseObservable implements Serializable {
    @LayoutRes private int itemLayoutRes = PickerLayouts.recycler_item_file_picker;
    @IdRes private int iconId = PickerIds.picker_recycler_item_icon;
    @IdRes private int nameId = PickerIds.picker_recycler_item_name;
    @IdRes private int descId = PickerIds.picker_recycler_item_desc;
    @IdRes private int selectId = PickerIds.picker_recycler_item_select;
    @DrawableRes private int fileIconRes = PickerDrawables.icon_file;
    @DrawableRes private int folderIconRes = PickerDrawables.icon_folder;
    /**
     * Defaults to the external storage root, read when the object is built.
     */
    @NonNull private File directory = Environment.getExternalStorageDirectory();
    @NonNull private SelectionAdapter.SelectMode selectMode = SelectionAdapter.SelectMode.SINGLE;
    @NonNull private SelectionAdapter.SelectAction selectAction = SelectionAdapter.SelectAction.SELECT;
    @NonNull private PickMode pickMode = PickMode.FILE;

    public enum PickMode {
        FILE, FOLDER, FILE_OR_FOLDER
    }

    /**
     * An unreadable target is refused: false is returned and the current directory stays. On
     * success, bound views are told through BindingIds.currentFile, which pairs with the bindable
     * getDirectory.
     */
    public boolean setDirectory(@NonNull File targetFile) {
        if (!targetFile.canRead())
            return false;
        this.directory = targetFile;
        notifyPropertyChanged(BindingIds.currentFile);
        return true;
    }

    @NonNull
    public SelectionAdapter.SelectAction getSelectAction() {
        return selectAction;
    }

    @Bindable
    @NonNull
    public File getDirectory() {
        return directory;
    }

    @IdRes
    public int getDescId() { return descId; }
    @IdRes
    public int getIconId() { return iconId; }
    @IdRes
    public int getNameId() { return nameId; }
    @IdRes
    public int getSelectId() { return selectId; }
    @NonNull
    public PickMode getPickMode() { return pickMode; }
    @DrawableRes
    public int getFileIconRes() { return fileIconRes; }
    @DrawableRes
    public int getFolderIconRes() { return folderIconRes; }
    @LayoutRes
    public int getItemLayoutRes() { return itemLayoutRes; }
    @NonNull
    public SelectionAdapter.SelectMode getSelectMode() { return selectMode; }

    /**
     * Sends no change notification, and FPAdapter reads the select mode only in its constructor,
     * so a new mode reaches only adapters built afterwards.
     */
    public void setSelectMode(@NonNull SelectionAdapter.SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Also silent, but FPAdapter reads the pick mode on each load, so it applies at the next
     * refresh or filter.
     */
    public void setPickMode(@NonNull PickMode pickMode) { this.pickMode = pickMode; }
}
