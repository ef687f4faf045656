/*
 * Resolves layout ids and view tags to the file picker binding for data binding. getDataBinder
 * looks the layout id up in brIdToLayout, checks the root view's tag and builds
 * ActivityFilePickerBindingImpl. getLayoutId maps a tag back to a layout id. convertBrIdToString
 * gives the name of a binding variable id. collectDependencies adds the mappers of two other
 * modules so that their layouts resolve through this one as well.
 */
package com.solvaria.widget;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvaria.widget.databinding.ActivityFilePickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
    /**
     * Maps layout resource id to a local index starting at 1. SparseIntArray.get returns 0 for a
     * missing key, and the callers treat 0 as an unknown layout.
     */
    private static final SparseIntArray brIdToLayout = new SparseIntArray(1);

    private static class BrIdNames {
        static final SparseArray<String> brIdMap;

        static {
            SparseArray<String> sparseArray = new SparseArray<>(5);
            brIdMap = sparseArray;
            sparseArray.put(0, "_all");
            brIdMap.put(1, "fpUiParams");
            brIdMap.put(2, "vmFilePicker");
            brIdMap.put(3, "currentFile");
        }
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIdMap = new HashMap<>(1);

        static {
            layoutIdMap.put("layout/activity_file_picker_0", Integer.valueOf(PickerLayouts.activity_file_picker));
        }
    }

    static {
        brIdToLayout.put(PickerLayouts.activity_file_picker, 1);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ralrolor.last.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that is not in the table gives 0, which falls through to returning null at the
        // end.
        int localizedLayoutId = brIdToLayout.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // The tag names the layout variant, so a view without one cannot be matched to a
                // binding class.
                throw new RuntimeException("view must have a tag");
            }
            // Index 1 is the only entry in brIdToLayout, so the file picker layout is the only one
            // resolved here.
            if (localizedLayoutId != 1) {
                return null;
            }
            if ("layout/activity_file_picker_0".equals(tag)) {
                return new ActivityFilePickerBindingImpl(component, view);
            }
            // A known layout whose root carries any other tag is rejected instead of being bound
            // to the wrong class.
            throw new IllegalArgumentException("The tag for activity_file_picker is invalid. Received: " + tag);
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-view overload returns null for null or empty input, for unknown layouts, and
        // when the first view has a tag. It throws only when a known layout's first view has no
        // tag, and it never builds a binding.
        if (views == null || views.length == 0 || brIdToLayout.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or an unknown tag gives 0, the same value as "not found" in brIdToLayout.
        if (tag == null || (tmpVal = LayoutIds.layoutIdMap.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that is not among the four registered.
        return BrIdNames.brIdMap.get(localId);
    }
}
