/*
 * Supplies the data-binding library with this module's mapper, which turns layout ids, layout tags
 * and binding-variable ids into bindings and names. Its own tables are nearly empty. No layout is
 * mapped, so both getDataBinder overloads return null unless the tag check throws.
 * collectDependencies lists two further mappers for the library to consult, and only the
 * variable-name table holds entries.
 */
package com.welvelix.messageclassic;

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
   * While this stays empty, get returns its default 0 for any layout id, so the tag checks below
   * are skipped.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new xyz.fenvaria.messenger.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int tmpnValue = tagRequiredIds.get(layoutId);
    if (tmpnValue > 0) {
        if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before any lookup; otherwise only the first view's tag is
    // checked.
    if (view == null || view.length == 0) return null;
    int tmpnValue = tagRequiredIds.get(layoutId);
    if (tmpnValue > 0) {
        if (view[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
        // Null and unknown tags both give 0, and while layoutIds is empty every tag does.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal =  LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
      // SparseArray.get gives null for an absent key: 2 gives "score", 3 gives null.
      String tmpBR = BrIds.brNames.get(localId);
      return tmpBR;
  }

    public static class LayoutIds {
        public static final HashMap<String,  Integer> layoutIds = new HashMap<>(0);

    }
    public static class BrIds {
        public static final SparseArray<String> brNames = new SparseArray<>(3);
        static {
            brNames.put(0, "_all");
            brNames.put(1, "isOthersSelected");
            brNames.put(2, "score");
        }
    }
}
