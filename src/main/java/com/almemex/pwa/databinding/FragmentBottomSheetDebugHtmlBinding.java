/*
 * Gives typed access to the WebView in the fragment_bottom_sheet_debug_html layout through the
 * data binding library. The inflate and bind overloads each end in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with that layout id, using DataBindingUtil's default component when the
 * caller gives none. The library returns the concrete subclass that sets the field.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.R;

public abstract class FragmentBottomSheetDebugHtmlBinding extends ViewDataBinding {
  @NonNull
  public final WebView webview;

  /**
   * The WebView is final and assigned only here, tying it to the root view handed to the
   * superclass.
   */
  protected FragmentBottomSheetDebugHtmlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  @NonNull
  public static FragmentBottomSheetDebugHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBottomSheetDebugHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; with false, root only
    // provides layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_sheet_debug_html, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomSheetDebugHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBottomSheetDebugHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view comes back detached, and the caller must place it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_sheet_debug_html, null, false, component);
  }

  public static FragmentBottomSheetDebugHtmlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBottomSheetDebugHtmlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast matches the layout id passed with
    // it.
    return (FragmentBottomSheetDebugHtmlBinding)bind(component, view, R.layout.fragment_bottom_sheet_debug_html);
  }
}
