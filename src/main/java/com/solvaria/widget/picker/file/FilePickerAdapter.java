/*
 * Lists the readable contents of the configured root directory in a RecyclerView, folders first,
 * optionally without plain files, with name search and selection states. loadFiles rebuilds the
 * list from disk on every call. Both refresh and filter feed its result into setData and then
 * reset the selection. Each row's views are looked up by the ids in FilePickerConfig, and binding
 * fills only those the layout has.
 */
package com.solvaria.widget.picker.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePickerAdapter extends com.ralrolor.last.view.recycler.adapter.SimpleSelectionAdapter<FilePickerAdapter.FileViewHolder, File> {

    /**
     * Root directory, file type, icons and view ids are read from here on every load or bind, so
     * changes show after the next refresh or filter. Selection mode and action are handed over
     * only in the constructor.
     */
    private final FilePickerConfig config;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    FilePickerAdapter(Context context, FilePickerConfig config) {
        super(context);
        this.config = config;
        setSelectMode(this.config.getSelectMode());
        setSelectAction(this.config.getSelectAction());
        setData(loadFiles());
    }

    /**
     * 根据给定条件加载所有文件/文件夹
     */
    private List<File> loadFiles() {
        File dir = config.getRootDir();
        // An unreadable directory and a failed listing (listFiles gives null, for example for a
        // non-directory) both yield an empty, mutable list rather than null.
        if (!dir.canRead()) return new ArrayList<>();
        File[] listed = dir.listFiles();
        if (listed == null) return new ArrayList<>();
        List<File> allFiles = new ArrayList<>(Arrays.asList(listed));
        // Only FOLDER filters here; FILE and FILE_OR_FOLDER keep files and folders alike.
        switch (config.getFileType()) {
            case FOLDER:
                //移除所有文件
                for (int i = allFiles.size() - 1; i >= 0; i--) {
                    try {
                        if (allFiles.get(i).isFile()) allFiles.remove(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        // 对文件/文件夹进行排序：文件夹在前，隐藏项在后，其余按路径排序
        Collections.sort(allFiles, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Example: folder b, hidden folder .a and file a.txt sort as b, .a, a.txt.
                // Remaining ties go to File.compareTo on the full path.
                boolean file1Dir = file1.isDirectory(), file2Dir = file2.isDirectory();
                if (file1Dir && !file2Dir) return -1;
                if (!file1Dir && file2Dir) return 1;
                boolean file1Hid = file1.getName().startsWith("."), file2Hid = file2.getName().startsWith(".");
                if (!file1Hid && file2Hid) return -1;
                if (file1Hid && !file2Hid) return 1;
                return file1.compareTo(file2);
            }
        });
        return allFiles;
    }

    /**
     * 刷新列表
     */
    void refresh() {
        //更新数据
        setData(loadFiles());
        //重置显示效果
        resetSelection();
        //刷新列表
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        File file = data.get(position);
        // findViewById leaves a view null when the item layout lacks its id, so each view is
        // optional. An icon view that is not an ImageView gets the resource as its background
        // instead.
        if (holder.iconView != null) {
            if (holder.iconView instanceof ImageView) {
                ((ImageView) holder.iconView).setImageResource(file.isFile() ? config.getFileIconRes() : config.getFolderIconRes());
            } else {
                holder.iconView.setBackgroundResource(file.isFile() ? config.getFileIconRes() : config.getFolderIconRes());
            }
        }

        if (holder.nameView != null && holder.nameView instanceof TextView)
            ((TextView) holder.nameView).setText(file.getName());

        if (holder.descView != null && holder.descView instanceof TextView) {
            // A child count shows only for folders, and only when files may be picked. Otherwise
            // the text is cleared so a recycled row keeps no old count. Example: a folder with
            // three entries reads "3 项", and one that cannot be listed reads "0 项".
            if (file.isDirectory() && (FilePickerConfig.FileType.FILE.equals(config.getFileType()) || FilePickerConfig.FileType.FILE_OR_FOLDER.equals(config.getFileType()))) {
                String[] children = file.list();
                ((TextView) holder.descView).setText((children == null ? 0 : children.length) + " 项");
            } else {
                ((TextView) holder.descView).setText(null);
            }
        }
    }

    @Override
    public void updateSelection(RecyclerView.ViewHolder holder, int position, com.ralrolor.last.view.recycler.adapter.SelectionAdapter.SelectAction actionType, boolean cd) {
        if (holder instanceof FileViewHolder) {
            FileViewHolder vh = (FileViewHolder) holder;
            if (vh.selectView == null) return;
            // SELECT and CHECKED set one state from cd; NONE clears both states and ignores cd.
            switch (actionType) {
                case SELECT:
                    setViewSelected(vh.selectView, cd);
                    break;
                case CHECKED:
                    setViewChecked(vh.selectView, cd);
                    break;
                case NONE:
                    setViewSelected(vh.selectView, false);
                    setViewChecked(vh.selectView, false);
            }
        }
    }

    @Override
    public FileViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new FileViewHolder(itemView);
    }

    @Override
    public int getItemLayoutId(ViewGroup parent, int viewType) {
        return config.getItemLayoutId();
    }

    /**
     * 文件名搜索
     */
    void filter(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            refresh();
            return;
        }
        // Reloads from disk instead of narrowing the current data, so every keyword is matched
        // against the whole directory. Example: "doc" keeps mydoc.txt but drops Doc.pdf.
        List<File> filFiles = loadFiles();
        //移除所有非文件名匹配的文件/文件夹
        for (int i = filFiles.size() - 1; i >= 0; i--) {
            try {
                // The match is case-sensitive and looks for the keyword anywhere in the name. The
                // current selection is reset below.
                if (!filFiles.get(i).getName().contains(fileName)) filFiles.remove(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //更新数据
        setData(filFiles);
        //重置显示效果
        resetSelection();
        //刷新列表
        notifyDataChanged();
    }


    /**
     * Non-static so it can read the view ids from the adapter's config when it is created.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        final View descView, iconView, nameView, selectView;

        FileViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(config.getDescViewId());
            iconView = itemView.findViewById(config.getIconViewId());
            nameView = itemView.findViewById(config.getNameViewId());
            selectView = itemView.findViewById(config.getSelectViewId());
        }
    }

}
