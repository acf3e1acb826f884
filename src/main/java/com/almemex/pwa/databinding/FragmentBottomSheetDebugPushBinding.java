/*
 * Wraps the views of the push-details bottom-sheet layout in a typed binding object, exposing its
 * four text views as fields. The text views come in pairs: one holds the device ID and its title,
 * the other holds the token and its title. Each static factory either inflates the
 * fragment_bottom_sheet_debug_push layout or binds a view that already exists. The overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated
 * overloads, which do the actual work.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.R;

public abstract class FragmentBottomSheetDebugPushBinding extends ViewDataBinding {
  /**
   * The text view paired with txtDeviceIdTitle, next to the token fields. All four view fields are
   * set once in the constructor and never reassigned.
   */
  @NonNull
  public final AppCompatTextView txtDeviceId;

  @NonNull
  public final AppCompatTextView txtDeviceIdTitle;

  @NonNull
  public final AppCompatTextView txtFMCToken;

  @NonNull
  public final AppCompatTextView txtFMCTokenTitle;

  /**
   * Subclasses pass the root view and the four text views in the same order as the fields. The
   * local field count goes unchanged to ViewDataBinding.
   */
  protected FragmentBottomSheetDebugPushBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView txtDeviceId, AppCompatTextView txtDeviceIdTitle,
      AppCompatTextView txtFMCToken, AppCompatTextView txtFMCTokenTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtDeviceId = txtDeviceId;
    this.txtDeviceIdTitle = txtDeviceIdTitle;
    this.txtFMCToken = txtFMCToken;
    this.txtFMCTokenTitle = txtFMCTokenTitle;
  }

  @NonNull
  public static FragmentBottomSheetDebugPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDebugPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view tree is added to root; with false, root is only used as
    // the parent for the layout parameters.
    return ViewDataBinding.<FragmentBottomSheetDebugPushBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_debug_push, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomSheetDebugPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDebugPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the returned view stays detached until the caller adds it to
    // a container.
    return ViewDataBinding.<FragmentBottomSheetDebugPushBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_debug_push, null, false, component);
  }

  public static FragmentBottomSheetDebugPushBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentBottomSheetDebugPushBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout rather than creating a new one, then casts
    // the result to this binding type.
    return (FragmentBottomSheetDebugPushBinding)bind(component, view, R.layout.fragment_bottom_sheet_debug_push);
  }
}
