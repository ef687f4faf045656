/*
 * Holds the file picker's settings: the row layout and the ids of its icon, name, description and
 * select views, the file and folder icons, the directory to list, the selection mode and action,
 * and which entry types to offer. As a BaseObservable, it notifies data binding when
 * changeDirectory replaces the root directory.
 */
package com.solvaria.widget.picker.file;

import android.os.Environment;

import androidx.databinding.BaseObservable;

import com.ralrolor.last.view.recycler.adapter.SelectionAdapter.SelectAction;
import com.ralrolor.last.view.recycler.adapter.SelectionAdapter.SelectMode;

import widget.picker.res.id;
import widget.picker.res.layout;
import widget.picker.res.mipmap;

import java.io.File;
import java.io.Serializable;

public class FilePickerConfig extends BaseObservable implements Serializable {
    private int itemLayoutId = layout.recycler_item_file_picker;
    private int iconViewId = id.picker_recycler_item_icon;
    private int nameViewId = id.picker_recycler_item_name;
    private int descViewId = id.picker_recycler_item_desc;
    private int selectViewId = id.picker_recycler_item_select;
    private int fileIconRes = mipmap.icon_file;
    private int folderIconRes = mipmap.icon_folder;
    /**
     * Defaults to the external storage root; the adapter lists this directory each time it loads.
     */
    private File rootDir = Environment.getExternalStorageDirectory();
    private SelectMode selectMode = SelectMode.SINGLE;
    private SelectAction selectAction = SelectAction.SELECT;
    private FileType fileType = FileType.FILE;

    /**
     * An unreadable directory is refused with false and leaves rootDir unchanged. The adapter's
     * list follows only on its next load.
     */
    public boolean changeDirectory(File dir) {
        if (!dir.canRead()) return false;
        rootDir = dir;
        // 更新页面显示信息
        notifyPropertyChanged(widget.picker.res.BR.rootDir);
        return true;
    }

    public SelectAction getSelectAction() {
        return selectAction;
    }

    public File getRootDir() {
        return rootDir;
    }

    public int getDescViewId() {
        return descViewId;
    }

    public int getIconViewId() {
        return iconViewId;
    }

    public int getNameViewId() {
        return nameViewId;
    }

    public int getSelectViewId() {
        return selectViewId;
    }

    public FileType getFileType() {
        return fileType;
    }

    public int getFileIconRes() {
        return fileIconRes;
    }

    public int getFolderIconRes() {
        return folderIconRes;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public SelectMode getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    /**
     * FOLDER removes plain files from the list. FILE and FILE_OR_FOLDER list both and show item
     * counts on folders.
     */
    public enum FileType {
        FILE,
        FOLDER,
        FILE_OR_FOLDER
    }
}
