/*
 * Gives typed access to the views of the fragment_login_2fa layout and to the Login2faViewModel
 * bound to it. Callers get an instance through one of the static inflate or bind methods. Each of
 * these ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, which
 * return the concrete subclass. That subclass implements setViewModel and does the actual view
 * updates. The four view fields are assigned once in the constructor and cannot change afterwards.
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
import com.almemex.pwa.ui.login2fa.Login2faViewModel;

public abstract class FragmentLogin2faBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnVerify2FA;

  @NonNull
  public final TextInputEditText et2FACode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtBody2FA;

  /**
   * Written by the subclass's setViewModel and may be null, in which case the code field is bound
   * from a null value.
   */
  @Bindable
  protected Login2faViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass will track; the view arguments
   * come from the subclass after it has located them in the inflated tree.
   */
  protected FragmentLogin2faBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnVerify2FA,
      TextInputEditText et2FACode,
      ProgressBar progressBar,
      TextView txtBody2FA) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVerify2FA = btnVerify2FA;
    this.et2FACode = et2FACode;
    this.progressBar = progressBar;
    this.txtBody2FA = txtBody2FA;
  }

  /**
   * The implementation marks the binding dirty and schedules a rebind rather than updating views
   * right away.
   */
  public abstract void setViewModel(@Nullable Login2faViewModel viewModel);

  @Nullable
  public Login2faViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default binding component; root supplies layout parameters and becomes the
   * parent only when attachToRoot is true.
   */
  @NonNull
  public static FragmentLogin2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLogin2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLogin2faBinding>inflateInternal(inflater, R.layout.fragment_login_2fa, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root view is not attached anywhere.
   */
  @NonNull
  public static FragmentLogin2faBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLogin2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLogin2faBinding>inflateInternal(inflater, R.layout.fragment_login_2fa, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_login_2fa layout, because the result is cast
   * to this binding type.
   */
  public static FragmentLogin2faBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentLogin2faBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLogin2faBinding)bind(component, view, R.layout.fragment_login_2fa);
  }
}
