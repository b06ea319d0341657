package com.belrania.lanch.inspect;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrania.lanch.inspect.databinding.FragmentInspectBinding;
import com.belrania.lanch.inspect.databinding.LayoutInspectControllerBinding;
import com.belrania.lanch.inspect.databinding.LayoutInspectTopBinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The data-binding mapper of this module: its three binding layouts, found by the tag the
 * layout's root carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTINSPECT = 1;

  private static final int LAYOUT_LAYOUTINSPECTCONTROLLER = 2;

  private static final int LAYOUT_LAYOUTINSPECTTOP = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inspect, LAYOUT_FRAGMENTINSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_inspect_controller, LAYOUT_LAYOUTINSPECTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_inspect_top, LAYOUT_LAYOUTINSPECTTOP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTINSPECT: {
          if ("layout/fragment_inspect_0".equals(tag)) {
            return new FragmentInspectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inspect is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINSPECTCONTROLLER: {
          if ("layout/layout_inspect_controller_0".equals(tag)) {
            return new LayoutInspectControllerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_inspect_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINSPECTTOP: {
          if ("layout/layout_inspect_top_0".equals(tag)) {
            return new LayoutInspectTopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_inspect_top is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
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
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.<DataBinderMapper>singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_inspect_0", R.layout.fragment_inspect);
      sKeys.put("layout/layout_inspect_controller_0", R.layout.layout_inspect_controller);
      sKeys.put("layout/layout_inspect_top_0", R.layout.layout_inspect_top);
    }
  }
}
