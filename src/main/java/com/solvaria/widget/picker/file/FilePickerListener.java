/*
 * Callbacks through which a file picker reports selection changes and search keywords.
 */
package com.solvaria.widget.picker.file;

import java.io.File;
import java.util.List;

public interface FilePickerListener {
    void select(List<com.ralrolor.last.view.recycler.model.SelectableItem<File>> saves, com.ralrolor.last.view.recycler.model.SelectableItem<File> position, boolean fileSelect);

    void search(String keyword);
}
