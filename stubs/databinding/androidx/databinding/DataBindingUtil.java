// Stand-in for the androidx.databinding runtime (not served by any registry): inflates a layout
// and asks the app's mapper, com.bravotra.nicepic.DataBinderMapperImpl, and the mappers it
// depends on, for the binding of its root view.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
  private static final List<DataBinderMapper> MAPPERS = new ArrayList<>();

  static {
    addMapper(new com.bravotra.nicepic.DataBinderMapperImpl());
  }

  private static void addMapper(DataBinderMapper mapper) {
    MAPPERS.add(mapper);
    for (DataBinderMapper dependency : mapper.collectDependencies()) {
      addMapper(dependency);
    }
  }

  private DataBindingUtil() {}

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(layoutId, parent, attachToParent);
    // Attached, inflate returns the parent; the layout's root is the child it just added.
    if (attachToParent && parent != null) {
      view = parent.getChildAt(parent.getChildCount() - 1);
    }
    return bind(view, layoutId);
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    activity.setContentView(layoutId);
    ViewGroup content = activity.findViewById(android.R.id.content);
    return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
  }

  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
    for (DataBinderMapper mapper : MAPPERS) {
      ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
      if (binding != null) {
        return (T) binding;
      }
    }
    throw new IllegalArgumentException("no binding for layout " + root.getResources().getResourceName(layoutId));
  }
}
