/*
 * Shows the contents of the directory held by FilePickerUiParams as selectable list rows.
 * loadFiles reads, filters and sorts the entries; the constructor, refresh and filter each pass
 * its result to setData and the last two reset the selection. Row views are looked up by the ids
 * from the same params, onBindViewHolder fills icon, name and description, and updateSelection
 * turns the selection state into selected or checked flags on the select view.
 */
package com.solvaria.widget.picker.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrolor.last.view.recycler.adapter.SelectionAdapter;
import com.ralrolor.last.view.recycler.adapter.SimpleSelectionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FPAdapter extends SimpleSelectionAdapter<FPAdapter.ItemViewHolder,File> {
    @NonNull
    private final FilePickerUiParams uiParams;

    /**
     * Select mode and action are copied from uiParams once here; later changes to uiParams do not
     * reach this adapter, while the pick mode and directory are read again on every load.
     */
    FPAdapter(Context context, @NonNull FilePickerUiParams uiParams) {
        super(context);
        this.uiParams = uiParams;
        setSelectMode(uiParams.getSelectMode());
        setSelectAction(uiParams.getSelectAction());
        setData(loadFiles());
    }

    @NonNull
    private List<File> loadFiles() {
        final File directory = this.uiParams.getDirectory();
        if (!directory.canRead())
            return new ArrayList<>();
        File[] files = directory.listFiles();
        if (files == null)
            return new ArrayList<>();
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove
        // would throw.
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        // Only FOLDER drops plain files; FILE and FILE_OR_FOLDER keep both files and directories.
        switch (this.uiParams.getPickMode()) {
            case FOLDER:
                // Walks backwards so removing index i does not shift entries not yet visited.
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    try {
                        if (fileList.get(i).isFile()) {
                            fileList.remove(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Order is directories first, then names not starting with "." before hidden ones, then
        // File.compareTo on the path. Example: a hidden file ".cfg", a directory "b" and a file
        // "a.txt" sort as b, a.txt, .cfg.
        Collections.sort(fileList, new Comparator<File>() {
            public int compare(File file1, File file2) {
                boolean file1IsDirectory = file1.isDirectory();
                boolean file2IsDirectory = file2.isDirectory();
                if (file1IsDirectory && !file2IsDirectory) {
                    return -1;
                } else if (!file1IsDirectory && file2IsDirectory) {
                    return 1;
                } else {// If they are both files or both directories
                    boolean file1isHidden = file1.getName().startsWith(".");// Get if the files are hidden
                    boolean file2isHidden = file2.getName().startsWith(".");
                    if (!file1isHidden && file2isHidden)// Non hidden files first
                        return -1;
                    else if (file1isHidden && !file2isHidden)
                        return 1;
                    else// Otherwise sort as per normal
                        return file1.compareTo(file2);
                }
            }
        });
        return fileList;
    }

    /**
     * Reloads from disk, so files added or removed since the last load show up, and clears any
     * selection.
     */
    void refresh() {
        setData(loadFiles());
        resetSelection();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Anything that is not a plain file, such as a directory, gets the folder icon; an
        // ImageView takes it as its image, any other view as its background.
        File t = data.get(position);
        if (holder.iconView != null) {
            if (holder.iconView instanceof ImageView)
                ((ImageView) holder.iconView).setImageResource(t.isFile()
                        ? this.uiParams.getFileIconRes() : this.uiParams.getFolderIconRes());
            else
                holder.iconView.setBackgroundResource(t.isFile()
                        ? this.uiParams.getFileIconRes() : this.uiParams.getFolderIconRes());
        }
        if (holder.nameView != null && holder.nameView instanceof TextView)
            ((TextView) holder.nameView).setText(t.getName());
        if (holder.descView != null && holder.descView instanceof TextView) {
            // A directory shows its child count followed by " 项" only in FILE or FILE_OR_FOLDER
            // mode; a directory with 3 entries shows "3 项", and an unlistable one shows 0. All
            // other rows have their text cleared so recycled views keep no stale count.
            if (t.isDirectory() && (
                    FilePickerUiParams.PickMode.FILE.equals(uiParams.getPickMode())
                            || FilePickerUiParams.PickMode.FILE_OR_FOLDER.equals(uiParams.getPickMode())
            )) {
                String[] list = t.list();
                ((TextView) holder.descView)
                        .setText(new StringBuilder().append(null == list ? 0 : list.length).append(" 项").toString());
            } else
                ((TextView) holder.descView).setText(null);
        }
    }

    /**
     * SELECT sets the selected state and CHECKED the checked state to the isFown flag; NONE clears
     * both.
     */
    @Override
    public void updateSelection(@NonNull RecyclerView.ViewHolder holder,int position, @NonNull SelectionAdapter.SelectAction selectState,boolean isFown) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (itemViewHolder.selectView != null)
                switch (selectState) {
                    case SELECT:
                        setViewSelected(itemViewHolder.selectView,isFown);
                        break;
                    case CHECKED:
                        setViewChecked(itemViewHolder.selectView,isFown);
                        break;
                    case NONE:
                        setViewSelected(itemViewHolder.selectView,false);
                        setViewChecked(itemViewHolder.selectView,false);
                        break;
                }
        }
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, View itemLayout, int viewType) {
        return new ItemViewHolder(itemLayout);
    }

    @Override
    public int getItemLayoutId(@NonNull ViewGroup parent, int viewType) {
        return uiParams.getItemLayoutRes();
    }

    /**
     * A null or empty key behaves like refresh. Otherwise the directory is reloaded and only names
     * containing the key are kept, matched case-sensitively: key "lo" keeps "log.txt" and drops
     * "Log.txt".
     */
    void filter(String key) {
        if (key == null || key.length() == 0)
            refresh();
        else {
            final List<File> fileList = loadFiles();
            for (int i = fileList.size() - 1; i >= 0; i--)
                try {
                    if (!fileList.get(i).getName().contains(key))
                        fileList.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            setData(fileList);
            resetSelection();
            notifyDataChanged();
        }
    }

    /**
     * Inner, not static, so it can read the view ids from uiParams; a field is null when the item
     * layout has no view with that id.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        final View descView;
        @Nullable
        final View iconView;
        @Nullable
        final View nameView;
        @Nullable
        final View selectView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(uiParams.getDescId());
            iconView = itemView.findViewById(uiParams.getIconId());
            nameView = itemView.findViewById(uiParams.getNameId());
            selectView = itemView.findViewById(uiParams.getSelectId());
        }
    }
}
