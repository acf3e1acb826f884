/*
 * Turns layout resource ids and root-view tags into concrete binding objects for this package's
 * thirteen layouts. A static table maps each layout resource id to a small internal constant.
 * getDataBinder switches on that constant and then compares the root view's tag string to pick the
 * implementation class, including the separate sw600dp variants of the enterprise and login
 * layouts. getLayoutId does the reverse lookup from tag string to resource id. convertBrIdToString
 * names the ids declared in BR, and collectDependencies adds the base-adapters mapper.
 */
package com.almemex.pwa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.databinding.ActivityMainBindingImpl;
import com.almemex.pwa.databinding.DialogBasicHttpAuthBindingImpl;
import com.almemex.pwa.databinding.FragmentBottomSheetDebugHtmlBindingImpl;
import com.almemex.pwa.databinding.FragmentChronometerBindingImpl;
import com.almemex.pwa.databinding.FragmentEnterpriseBindingImpl;
import com.almemex.pwa.databinding.FragmentEnterpriseBindingSw600dpImpl;
import com.almemex.pwa.databinding.FragmentEnterpriseFinderBindingImpl;
import com.almemex.pwa.databinding.FragmentLogin2faBindingImpl;
import com.almemex.pwa.databinding.FragmentLoginBindingImpl;
import com.almemex.pwa.databinding.FragmentLoginBindingSw600dpImpl;
import com.almemex.pwa.databinding.FragmentMainBindingImpl;
import com.almemex.pwa.databinding.FragmentPassRecoverBindingImpl;
import com.almemex.pwa.databinding.FragmentPassResetBindingImpl;
import com.almemex.pwa.databinding.FragmentWhistleblowingBindingImpl;
import com.almemex.pwa.databinding.ListItemDebugBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * always means the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DIALOGBASICHTTPAUTH = 2;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDEBUGHTML = 3;

  private static final int LAYOUT_FRAGMENTCHRONOMETER = 4;

  private static final int LAYOUT_FRAGMENTENTERPRISE = 5;

  private static final int LAYOUT_FRAGMENTENTERPRISEFINDER = 6;

  private static final int LAYOUT_FRAGMENTLOGIN = 7;

  private static final int LAYOUT_FRAGMENTLOGIN2FA = 8;

  private static final int LAYOUT_FRAGMENTMAIN = 9;

  private static final int LAYOUT_FRAGMENTPASSRECOVER = 10;

  private static final int LAYOUT_FRAGMENTPASSRESET = 11;

  private static final int LAYOUT_FRAGMENTWHISTLEBLOWING = 12;

  private static final int LAYOUT_LISTITEMDEBUG = 13;

  /**
   * Sized for 13 entries, one per layout resource. The sw600dp variants share their default
   * layout's resource id, so they need no extra keys.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Keys are generated R.layout resource ids and values are the internal constants above; the
    // switch in getDataBinder relies on this mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.dialog_basic_http_auth, LAYOUT_DIALOGBASICHTTPAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_bottom_sheet_debug_html, LAYOUT_FRAGMENTBOTTOMSHEETDEBUGHTML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_chronometer, LAYOUT_FRAGMENTCHRONOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_enterprise, LAYOUT_FRAGMENTENTERPRISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_enterprise_finder, LAYOUT_FRAGMENTENTERPRISEFINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_login_2fa, LAYOUT_FRAGMENTLOGIN2FA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_pass_recover, LAYOUT_FRAGMENTPASSRECOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_pass_reset, LAYOUT_FRAGMENTPASSRESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.fragment_whistleblowing, LAYOUT_FRAGMENTWHISTLEBLOWING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.almemex.pwa.R.layout.list_item_debug, LAYOUT_LISTITEMDEBUG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, so the whole switch is skipped and the method returns
    // null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag holds the layout path and variant suffix that select the implementation, so a
      // known layout whose root view has a null tag fails with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The match is exact string equality. For example, a view tagged
          // "layout/activity_main_1" is rejected with an IllegalArgumentException even though the
          // layout id matched.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBASICHTTPAUTH: {
          if ("layout/dialog_basic_http_auth_0".equals(tag)) {
            return new DialogBasicHttpAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_basic_http_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDEBUGHTML: {
          if ("layout/fragment_bottom_sheet_debug_html_0".equals(tag)) {
            return new FragmentBottomSheetDebugHtmlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_debug_html is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHRONOMETER: {
          if ("layout/fragment_chronometer_0".equals(tag)) {
            return new FragmentChronometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chronometer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPRISE: {
          // Two configurations share this layout id. A tag of
          // "layout-sw600dp/fragment_enterprise_0" yields the Sw600dp binding,
          // "layout/fragment_enterprise_0" yields the default one, and any other tag throws.
          if ("layout-sw600dp/fragment_enterprise_0".equals(tag)) {
            return new FragmentEnterpriseBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_enterprise_0".equals(tag)) {
            return new FragmentEnterpriseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enterprise is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPRISEFINDER: {
          if ("layout/fragment_enterprise_finder_0".equals(tag)) {
            return new FragmentEnterpriseFinderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enterprise_finder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          // Same two-variant dispatch as the enterprise case: the sw600dp tag selects
          // FragmentLoginBindingSw600dpImpl and the plain layout tag selects
          // FragmentLoginBindingImpl.
          if ("layout-sw600dp/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN2FA: {
          if ("layout/fragment_login_2fa_0".equals(tag)) {
            return new FragmentLogin2faBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_2fa is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPASSRECOVER: {
          if ("layout/fragment_pass_recover_0".equals(tag)) {
            return new FragmentPassRecoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pass_recover is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPASSRESET: {
          if ("layout/fragment_pass_reset_0".equals(tag)) {
            return new FragmentPassResetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pass_reset is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWHISTLEBLOWING: {
          if ("layout/fragment_whistleblowing_0".equals(tag)) {
            return new FragmentWhistleblowingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_whistleblowing is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDEBUG: {
          if ("layout/list_item_debug_0".equals(tag)) {
            return new ListItemDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_debug is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP; every known id either
    // returns a binding or throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even when the tag is present, no case builds a
      // binding, so this overload returns null for every input that does not throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unrecognised tag.
    if (tag == null) {
      return 0;
    }
    // Several tags can resolve to one id. For example, "layout-sw600dp/fragment_login_0" and
    // "layout/fragment_login_0" both return R.layout.fragment_login.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id other than 0, 1 or 2 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds exactly one mapper: the one from the library's base adapters, which the data binding
    // framework also consults for layouts.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so its table is built the first time convertBrIdToString reads it rather
   * than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The keys and names must stay in step with the constants in BR, since convertBrIdToString
     * returns these strings for those ids.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "environment");
      sKeys.put(2, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Fifteen entries: the thirteen layouts plus one extra sw600dp tag each for the enterprise and
     * login layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Each key uses the same tag strings that getDataBinder compares against, so a tag accepted
      // there resolves to its layout id here.
      sKeys.put("layout/activity_main_0", com.almemex.pwa.R.layout.activity_main);
      sKeys.put("layout/dialog_basic_http_auth_0", com.almemex.pwa.R.layout.dialog_basic_http_auth);
      sKeys.put("layout/fragment_bottom_sheet_debug_html_0", com.almemex.pwa.R.layout.fragment_bottom_sheet_debug_html);
      sKeys.put("layout/fragment_chronometer_0", com.almemex.pwa.R.layout.fragment_chronometer);
      // Both enterprise tags map to the same resource id, so getLayoutId cannot tell the variants
      // apart; getDataBinder does that from the tag.
      sKeys.put("layout-sw600dp/fragment_enterprise_0", com.almemex.pwa.R.layout.fragment_enterprise);
      sKeys.put("layout/fragment_enterprise_0", com.almemex.pwa.R.layout.fragment_enterprise);
      sKeys.put("layout/fragment_enterprise_finder_0", com.almemex.pwa.R.layout.fragment_enterprise_finder);
      sKeys.put("layout-sw600dp/fragment_login_0", com.almemex.pwa.R.layout.fragment_login);
      sKeys.put("layout/fragment_login_0", com.almemex.pwa.R.layout.fragment_login);
      sKeys.put("layout/fragment_login_2fa_0", com.almemex.pwa.R.layout.fragment_login_2fa);
      sKeys.put("layout/fragment_main_0", com.almemex.pwa.R.layout.fragment_main);
      sKeys.put("layout/fragment_pass_recover_0", com.almemex.pwa.R.layout.fragment_pass_recover);
      sKeys.put("layout/fragment_pass_reset_0", com.almemex.pwa.R.layout.fragment_pass_reset);
      sKeys.put("layout/fragment_whistleblowing_0", com.almemex.pwa.R.layout.fragment_whistleblowing);
      sKeys.put("layout/list_item_debug_0", com.almemex.pwa.R.layout.list_item_debug);
    }
  }
}
