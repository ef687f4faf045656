/*
 * Supplies this module's data binding lookups. Both getDataBinder overloads only check that a view
 * has a tag and then return null. collectDependencies hands back three other mappers that cover
 * layouts this one does not map. getLayoutId and convertBrIdToString read static tables held in
 * nested holder classes. The layout table is empty, so every tag resolves to 0.
 */
package com.belvinor.www.LookfitPlatform;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Holds no entries, so get(layoutId) returns the default 0 for every id and the tag checks below
   * do not throw.
   */
  private static final SparseIntArray bindableIds = new SparseIntArray(0);


  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.solvaria.widget.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (bindableIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so any non-null tag also falls through to 0, the same result as a null
    // tag.
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids that are not registered, such as 4, come back as null.
    String tmpVal = BrIdHolder.brIds.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // With no views there is no root view whose tag could be checked, so the method returns null
    // before the lookup.
    if (views == null || views.length == 0) {
      return null;
    }
    if (bindableIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
    /**
     * Holding the tables in nested classes means the JVM builds each one only when it is first
     * read.
     */
    private static class LayoutIdHolder {
      static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
  private static class BrIdHolder {
    static final SparseArray<String> brIds = new SparseArray<String>(5);
      static {
      // SparseArray keeps keys sorted, so putting id 0 last still leaves it first. A capacity of 5
      // covers the four entries.
      brIds.put(1, "fpUiParams");
      brIds.put(2, "vmFilePicker");
      brIds.put(3, "currentFile");
      brIds.put(0, "_all");
      }
  }
}
