/*
 * Gives typed access to the twelve named views of the fragment_login layout and to the
 * LoginViewModel bound to it. The static inflate and bind methods all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_login and return
 * the concrete subclass. That subclass implements setViewModel and drives the only bound
 * expression, the progress bar's visibility. Every other view is exposed as a final public field
 * for outside code to use directly.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.almemex.pwa.ui.login.LoginViewModel;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnLoginEntrar;

  @NonNull
  public final MaterialButton loginSocialGoogle;

  @NonNull
  public final MaterialButton loginSocialMicrosoft;

  @NonNull
  public final LinearLayout lytLoginSocial;

  @NonNull
  public final LinearLayout lytLoginUserPass;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtCanalDenuncias;

  @NonNull
  public final TextView txtChangeEnterprise;

  @NonNull
  public final TextView txtEnterpriseName;

  @NonNull
  public final TextInputEditText txtMail;

  @NonNull
  public final TextInputEditText txtPassword;

  @NonNull
  public final TextView txtRecoverPass;

  /**
   * Null until setViewModel is called; while it is null the subclass keeps the progress bar GONE.
   */
  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * The subclass passes each view from its own slot of the mapped array, so the order of these
   * parameters must match the order of the casts there.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnLoginEntrar,
      MaterialButton loginSocialGoogle,
      MaterialButton loginSocialMicrosoft,
      LinearLayout lytLoginSocial,
      LinearLayout lytLoginUserPass,
      ProgressBar progressBar,
      TextView txtCanalDenuncias,
      TextView txtChangeEnterprise,
      TextView txtEnterpriseName,
      TextInputEditText txtMail,
      TextInputEditText txtPassword,
      TextView txtRecoverPass) {
    // _localFieldCount tells the base class how many observable slots to allocate, one in the
    // login layout's case.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginEntrar = btnLoginEntrar;
    this.loginSocialGoogle = loginSocialGoogle;
    this.loginSocialMicrosoft = loginSocialMicrosoft;
    this.lytLoginSocial = lytLoginSocial;
    this.lytLoginUserPass = lytLoginUserPass;
    this.progressBar = progressBar;
    this.txtCanalDenuncias = txtCanalDenuncias;
    this.txtChangeEnterprise = txtChangeEnterprise;
    this.txtEnterpriseName = txtEnterpriseName;
    this.txtMail = txtMail;
    this.txtPassword = txtPassword;
    this.txtRecoverPass = txtRecoverPass;
  }

  /**
   * The implementation records a dirty bit and schedules a rebind instead of touching views
   * immediately.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    // Returns whatever was last passed to setViewModel, possibly null.
    return mViewModel;
  }

  /**
   * Uses the default binding component; root supplies layout parameters and becomes the parent
   * only when attachToRoot is true.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below, which does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is neither attached nor sized against a container.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_login layout for the cast to succeed.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class pick the binding type created for that layout.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
