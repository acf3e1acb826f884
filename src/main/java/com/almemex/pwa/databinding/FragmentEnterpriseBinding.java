/*
 * Declares the enterprise layout's typed views (the entry field, its button, a progress bar and a
 * finder text) together with the view model slot and static factories. The subclass implements
 * setViewModel and binds the progress bar visibility to the model, while getViewModel only returns
 * the stored field. Factories without a component argument fill in DataBindingUtil's default
 * component. They forward to the overloads that give ViewDataBinding the fragment_enterprise
 * layout id, and the library then creates the concrete binding.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.almemex.pwa.R;
import com.almemex.pwa.ui.enterprise.EnterpriseViewModel;

public abstract class FragmentEnterpriseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton enterpriseButton;

  @NonNull
  public final TextInputEditText enterpriseText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtEnterpriseFinder;

  /**
   * Held here so that getViewModel works on the abstract type; the subclass's setter also marks
   * the binding dirty.
   */
  @Bindable
  protected EnterpriseViewModel mViewModel;

  /**
   * The concrete binding passes a local field count of one, giving one slot for the LiveData it
   * observes.
   */
  protected FragmentEnterpriseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton enterpriseButton,
      TextInputEditText enterpriseText,
      ProgressBar progressBar,
      TextView txtEnterpriseFinder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enterpriseButton = enterpriseButton;
    this.enterpriseText = enterpriseText;
    this.progressBar = progressBar;
    this.txtEnterpriseFinder = txtEnterpriseFinder;
  }

  public abstract void setViewModel(@Nullable EnterpriseViewModel viewModel);

  @Nullable
  public EnterpriseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The view is added to root only when root is non-null and attachToRoot is true.
   */
  @NonNull
  public static FragmentEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterpriseBinding>inflateInternal(inflater, R.layout.fragment_enterprise, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterpriseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentEnterpriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned detached and without container layout
    // parameters.
    return ViewDataBinding.<FragmentEnterpriseBinding>inflateInternal(inflater, R.layout.fragment_enterprise, null, false, component);
  }

  public static FragmentEnterpriseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentEnterpriseBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result; the view is expected to be a root inflated from
    // fragment_enterprise.
    return (FragmentEnterpriseBinding)bind(component, view, R.layout.fragment_enterprise);
  }
}
