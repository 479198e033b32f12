/*
 * Maps this package's ten layouts to their generated binding classes for the data binding library.
 * getDataBinder takes an R.layout resource ID and turns it into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding. getLayoutId goes the other way, from a
 * tag string to a resource ID, and convertBrIdToString turns binding variable IDs into names. All
 * three tables are filled in static initializers when their class loads.
 */
package com.bravotra.nicepic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravotra.nicepic.databinding.ActivityMainBindingImpl;
import com.bravotra.nicepic.databinding.ActivityPreviewBindingImpl;
import com.bravotra.nicepic.databinding.ActivitySysSettingsBindingImpl;
import com.bravotra.nicepic.databinding.ActivityWebBindingImpl;
import com.bravotra.nicepic.databinding.CommonTitleBindingImpl;
import com.bravotra.nicepic.databinding.DialogPermissionExplainBindingImpl;
import com.bravotra.nicepic.databinding.DialogPrivacyBindingImpl;
import com.bravotra.nicepic.databinding.FragmentHomeBindingImpl;
import com.bravotra.nicepic.databinding.FragmentUserBindingImpl;
import com.bravotra.nicepic.databinding.ItemPermissionsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local IDs run from 1 to 10, and 0 is never used. SparseIntArray.get returns 0 for a
   * missing key, and getDataBinder reads that 0 as "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYPREVIEW = 2;

  private static final int LAYOUT_ACTIVITYSYSSETTINGS = 3;

  private static final int LAYOUT_ACTIVITYWEB = 4;

  private static final int LAYOUT_COMMONTITLE = 5;

  private static final int LAYOUT_DIALOGPERMISSIONEXPLAIN = 6;

  private static final int LAYOUT_DIALOGPRIVACY = 7;

  private static final int LAYOUT_FRAGMENTHOME = 8;

  private static final int LAYOUT_FRAGMENTUSER = 9;

  private static final int LAYOUT_ITEMPERMISSIONS = 10;

  /**
   * Keys are R.layout resource IDs and values are the local constants above. The capacity of 10
   * matches the ten entries put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.activity_sys_settings, LAYOUT_ACTIVITYSYSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.common_title, LAYOUT_COMMONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.dialog_permission_explain, LAYOUT_DIALOGPERMISSIONEXPLAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.dialog_privacy, LAYOUT_DIALOGPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravotra.nicepic.R.layout.item_permissions, LAYOUT_ITEMPERMISSIONS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly one dependency, the library's base adapters mapper, which is returned so
    // the runtime can use it alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout ID missing from the table yields 0, which skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag on the root view is the only way to confirm which layout was inflated. A missing
      // tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Only the "_0" tag is accepted. For example, R.layout.fragment_home maps to 8, and only
          // the tag "layout/fragment_home_0" builds FragmentHomeBindingImpl; any other tag throws
          // IllegalArgumentException.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if ("layout/activity_preview_0".equals(tag)) {
            return new ActivityPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSYSSETTINGS: {
          if ("layout/activity_sys_settings_0".equals(tag)) {
            return new ActivitySysSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sys_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTITLE: {
          if ("layout/common_title_0".equals(tag)) {
            return new CommonTitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_title is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONEXPLAIN: {
          if ("layout/dialog_permission_explain_0".equals(tag)) {
            return new DialogPermissionExplainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_explain is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY: {
          if ("layout/dialog_privacy_0".equals(tag)) {
            return new DialogPrivacyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERMISSIONS: {
          if ("layout/item_permissions_0".equals(tag)) {
            return new ItemPermissionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_permissions is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs outside INTERNAL_LAYOUT_ID_LOOKUP, because every case in the
    // switch either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the value that means no layout.
    if (tag == null) {
      return 0;
    }
    // An unknown tag makes HashMap.get return null, so the check below avoids unboxing null into
    // an int.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This is the multi-root overload. A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check this overload returns null for every
      // layout ID, including those in the table.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any ID other than 0, 1 or 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Index 0 is "_all", the name used for all binding variables at once. Indexes 1 and 2 are the
     * variables item and onClick.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "onClick");
    }

    /**
     * The private constructor keeps this holder from being instantiated; callers use only its
     * static table.
     */
    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * This is the inverse of the tag strings checked in getDataBinder. A tag added there needs a
     * matching key here, or getLayoutId returns 0 for it.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_main_0", com.bravotra.nicepic.R.layout.activity_main);
      sKeys.put("layout/activity_preview_0", com.bravotra.nicepic.R.layout.activity_preview);
      sKeys.put("layout/activity_sys_settings_0", com.bravotra.nicepic.R.layout.activity_sys_settings);
      sKeys.put("layout/activity_web_0", com.bravotra.nicepic.R.layout.activity_web);
      sKeys.put("layout/common_title_0", com.bravotra.nicepic.R.layout.common_title);
      sKeys.put("layout/dialog_permission_explain_0", com.bravotra.nicepic.R.layout.dialog_permission_explain);
      sKeys.put("layout/dialog_privacy_0", com.bravotra.nicepic.R.layout.dialog_privacy);
      sKeys.put("layout/fragment_home_0", com.bravotra.nicepic.R.layout.fragment_home);
      sKeys.put("layout/fragment_user_0", com.bravotra.nicepic.R.layout.fragment_user);
      sKeys.put("layout/item_permissions_0", com.bravotra.nicepic.R.layout.item_permissions);
    }

    /**
     * The private constructor leaves only static access to sKeys.
     */
    private InnerLayoutIdLookup() {}
  }
}
