/*
 * Binds the fragment_pass_recover layout to a PassRecoverViewModel and exposes the layout's
 * WebView to callers. An instance comes either from inflating the layout with one of the inflate
 * overloads or from wrapping an already inflated view with bind. Each overload without a component
 * argument passes DataBindingUtil's default component on to the matching overload that takes one.
 * The view model is held in mViewModel and set through the abstract setViewModel, so the concrete
 * subclass decides how a change is recorded and rebound.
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
import com.almemex.pwa.ui.passrecover.PassRecoverViewModel;

public abstract class FragmentPassRecoverBinding extends ViewDataBinding {
  /**
   * The WebView from the layout, passed in by the subclass constructor; it is final, so it stays
   * the same view for the life of the binding.
   */
  @NonNull
  public final WebView webview;

  /**
   * Holds the model last given to setViewModel; it is null until one is set, which is why
   * getViewModel is Nullable.
   */
  @Bindable
  protected PassRecoverViewModel mViewModel;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding along with the root view.
   */
  protected FragmentPassRecoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  /**
   * Abstract, so the concrete subclass defines how the model is stored and when the layout is
   * rebound.
   */
  public abstract void setViewModel(@Nullable PassRecoverViewModel viewModel);

  @Nullable
  public PassRecoverViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPassRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both paths inflate
    // the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPassRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters, as LayoutInflater does.
    return ViewDataBinding.<FragmentPassRecoverBinding>inflateInternal(inflater, R.layout.fragment_pass_recover, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPassRecoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPassRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return an unattached root view, which the caller must
    // add to a hierarchy itself.
    return ViewDataBinding.<FragmentPassRecoverBinding>inflateInternal(inflater, R.layout.fragment_pass_recover, null, false, component);
  }

  public static FragmentPassRecoverBinding bind(@NonNull View view) {
    // Uses the default component for a view that was inflated without this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPassRecoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to build for the view; the result is cast to
    // this type.
    return (FragmentPassRecoverBinding)bind(component, view, R.layout.fragment_pass_recover);
  }
}
