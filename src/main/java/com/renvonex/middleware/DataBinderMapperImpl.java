/*
 * Supplies data binding's layout-to-binding lookup for a module with no bound layouts. Both
 * getDataBinder overloads only run a tag check and return null. The name and id tables hold
 * nothing beyond the "_all" entry. collectDependencies hands the base-adapters mapper to the data
 * binding library as a further mapper.
 */
package com.renvonex.middleware;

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
   * Empty, so get(layoutId) yields the default 0 for any id and the tag checks below never throw.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(
          DataBindingComponent component,
          View view,
          int layoutId) {
    if (this.tagRequiredLayouts.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(
          DataBindingComponent component, View[] view,
          int layoutId) {
    // A null or empty array is answered with null before view[0] is read, since reading it would
    // otherwise throw.
    if(view == null || view.length == 0) {
      return null;
    }
    ViewDataBinding binding = null;
    if (this.tagRequiredLayouts.get(layoutId) > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return binding;
  }

  @Override
  public int getLayoutId(
          String tag) {
    if (tag == null) {
      return 0;
    }
    // idsByName is empty, so any non-null tag also resolves to 0, the same result as a null tag.
    Integer tmpVal = ViewIdLookup.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    // Only id 0 has a name, "_all"; SparseArray.get returns null for every other id.
    return ViewIdNames.namesById.get(localizedLayoutId);
  }

  public static class ViewIdNames {
    public static final SparseArray<String> namesById =
                new SparseArray<String>(1);

    static {
      namesById.put(0, "_all");
    }
    private ViewIdNames() {}
  }

  public static class ViewIdLookup {
    public static final HashMap<String, Integer> idsByName =
                new HashMap<String, Integer>(0);

    private ViewIdLookup() {}
  }
}
