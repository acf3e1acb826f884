/*
 * Wraps the views of the environment-list bottom-sheet layout in a typed binding object, so
 * callers reach its RecyclerView through a field rather than by looking it up by ID. Each static
 * factory either inflates the fragment_bottom_sheet_debug_env layout or binds a view that already
 * exists. The overloads without a component argument pass DataBindingUtil's default component on
 * to the deprecated overloads, which do the actual work.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almemex.pwa.R;

public abstract class FragmentBottomSheetDebugEnvBinding extends ViewDataBinding {
  /**
   * The list view from the inflated layout. It is assigned once in the constructor and marked
   * final and non-null.
   */
  @NonNull
  public final RecyclerView rvEnvironmentList;

  /**
   * Subclasses pass in the root view and the RecyclerView they found in it. The local field count
   * goes unchanged to ViewDataBinding.
   */
  protected FragmentBottomSheetDebugEnvBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvEnvironmentList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEnvironmentList = rvEnvironmentList;
  }

  @NonNull
  public static FragmentBottomSheetDebugEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDebugEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view tree is added to root; with false, root is only used as
    // the parent for the layout parameters.
    return ViewDataBinding.<FragmentBottomSheetDebugEnvBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_debug_env, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomSheetDebugEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDebugEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned view has no parent and the caller must add it
    // to a container.
    return ViewDataBinding.<FragmentBottomSheetDebugEnvBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_debug_env, null, false, component);
  }

  public static FragmentBottomSheetDebugEnvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentBottomSheetDebugEnvBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses a view that was already inflated from this layout instead of inflating a new one,
    // then casts the result to this binding type.
    return (FragmentBottomSheetDebugEnvBinding)bind(component, view, R.layout.fragment_bottom_sheet_debug_env);
  }
}
