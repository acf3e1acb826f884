/*
 * Binds the fragment_pass_reset layout to a PassResetViewModel and gives callers its WebView.
 * Callers either inflate the layout through an inflate overload or attach to an existing view
 * through bind. The overloads that take no component fill in DataBindingUtil's default component
 * and forward to the ones that do. mViewModel stores the model, but it is assigned through the
 * abstract setViewModel, so recording the change and rebinding are up to the concrete subclass.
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
import com.almemex.pwa.ui.passreset.PassResetViewModel;

public abstract class FragmentPassResetBinding extends ViewDataBinding {
  /**
   * Final reference to the layout's WebView, supplied by the subclass constructor and fixed for
   * the binding's lifetime.
   */
  @NonNull
  public final WebView webview;

  /**
   * Null until setViewModel supplies a model, so getViewModel may return null.
   */
  @Bindable
  protected PassResetViewModel mViewModel;

  /**
   * The first three arguments go straight to ViewDataBinding; only the WebView is kept here.
   */
  protected FragmentPassResetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  /**
   * Left abstract so the subclass controls storage of the model and the rebind that follows.
   */
  public abstract void setViewModel(@Nullable PassResetViewModel viewModel);

  @Nullable
  public PassResetViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPassResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPassResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every inflate path builds the same view tree; attachToRoot
    // decides whether it is added to root.
    return ViewDataBinding.<FragmentPassResetBinding>inflateInternal(inflater, R.layout.fragment_pass_reset, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPassResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPassResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root has no layout parameters from a container and is
    // not attached.
    return ViewDataBinding.<FragmentPassResetBinding>inflateInternal(inflater, R.layout.fragment_pass_reset, null, false, component);
  }

  public static FragmentPassResetBinding bind(@NonNull View view) {
    // Default-component form of bind for a view already inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPassResetBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the base bind create the binding that matches fragment_pass_reset
    // before the cast.
    return (FragmentPassResetBinding)bind(component, view, R.layout.fragment_pass_reset);
  }
}
