/*
 * Binds the fragment_whistleblowing layout to a WhistleblowingViewModel and exposes its WebView. A
 * binding is created either by inflating the layout through one of the inflate overloads or by
 * wrapping a view that already exists through bind. The overloads without a component argument add
 * DataBindingUtil's default component and call the overloads that accept one. The model lives in
 * mViewModel and is set only through the abstract setViewModel, whose concrete form decides how
 * the change leads to a rebind.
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
import com.almemex.pwa.ui.whistleblowing.WhistleblowingViewModel;

public abstract class FragmentWhistleblowingBinding extends ViewDataBinding {
  /**
   * The WebView the layout declares; it is set once in the constructor and cannot be replaced
   * afterwards.
   */
  @NonNull
  public final WebView webview;

  /**
   * The current model; it stays null until setViewModel is called, matching the Nullable getter.
   */
  @Bindable
  protected WhistleblowingViewModel mViewModel;

  /**
   * Hands the component, root and local field count to ViewDataBinding and keeps the WebView
   * reference.
   */
  protected FragmentWhistleblowingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  /**
   * Abstract; the subclass decides how the model is stored and how the layout is refreshed.
   */
  public abstract void setViewModel(@Nullable WhistleblowingViewModel viewModel);

  @Nullable
  public WhistleblowingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWhistleblowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates, so both forms inflate fragment_whistleblowing.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWhistleblowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout parameters and the caller attaches
    // the view.
    return ViewDataBinding.<FragmentWhistleblowingBinding>inflateInternal(inflater, R.layout.fragment_whistleblowing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWhistleblowingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the inflater-and-component form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWhistleblowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, so the returned root view stands alone until
    // the caller adds it.
    return ViewDataBinding.<FragmentWhistleblowingBinding>inflateInternal(inflater, R.layout.fragment_whistleblowing, null, false, component);
  }

  public static FragmentWhistleblowingBinding bind(@NonNull View view) {
    // Wraps a view inflated without this class, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWhistleblowingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the base bind creates for this view; the result is then
    // cast to this class.
    return (FragmentWhistleblowingBinding)bind(component, view, R.layout.fragment_whistleblowing);
  }
}
