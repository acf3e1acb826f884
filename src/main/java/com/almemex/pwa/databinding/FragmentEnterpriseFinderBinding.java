/*
 * Declares the typed web view and view model slot of the enterprise finder layout, plus static
 * factories that inflate or bind it. getViewModel returns the protected field written by the
 * subclass's setViewModel. Overloads without a component argument use DataBindingUtil's default
 * component. They delegate to the overloads that pass the fragment_enterprise_finder layout id to
 * ViewDataBinding, which builds the concrete binding.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.R;
import com.almemex.pwa.ui.finder.EnterpriseFinderViewModel;

public abstract class FragmentEnterpriseFinderBinding extends ViewDataBinding {
  @NonNull
  public final WebView webview;

  @Bindable
  protected EnterpriseFinderViewModel mViewModel;

  /**
   * The web view is the only view exposed; the concrete binding passes a local field count of
   * zero.
   */
  protected FragmentEnterpriseFinderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  public abstract void setViewModel(@Nullable EnterpriseFinderViewModel viewModel);

  @Nullable
  public EnterpriseFinderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEnterpriseFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is attached to root only when root is non-null and attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentEnterpriseFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterpriseFinderBinding>inflateInternal(inflater, R.layout.fragment_enterprise_finder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterpriseFinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentEnterpriseFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the view detached, with no container to supply layout parameters.
    return ViewDataBinding.<FragmentEnterpriseFinderBinding>inflateInternal(inflater, R.layout.fragment_enterprise_finder, null, false, component);
  }

  public static FragmentEnterpriseFinderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentEnterpriseFinderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be a root inflated from fragment_enterprise_finder.
    return (FragmentEnterpriseFinderBinding)bind(component, view, R.layout.fragment_enterprise_finder);
  }
}
