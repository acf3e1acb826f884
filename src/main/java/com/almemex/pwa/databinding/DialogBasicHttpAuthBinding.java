/*
 * Gives typed access to the two EditText fields of the dialog_basic_http_auth layout through the
 * data binding library. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. When the caller passes no component, DataBindingUtil's
 * default component is used, and the library returns the concrete subclass that fills the fields.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.R;

public abstract class DialogBasicHttpAuthBinding extends ViewDataBinding {
  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextUsername;

  /**
   * Both views are final and set only here, so they stay tied to the root view that was passed to
   * the superclass.
   */
  protected DialogBasicHttpAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editTextPassword, EditText editTextUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextPassword = editTextPassword;
    this.editTextUsername = editTextUsername;
  }

  @NonNull
  public static DialogBasicHttpAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBasicHttpAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_basic_http_auth, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBasicHttpAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBasicHttpAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root has no parent and no parent-derived layout
    // parameters, so the caller must add it to a hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_basic_http_auth, null, false, component);
  }

  public static DialogBasicHttpAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBasicHttpAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated from this layout instead of inflating a new one; the
    // cast matches the layout id passed alongside it.
    return (DialogBasicHttpAuthBinding)bind(component, view, R.layout.dialog_basic_http_auth);
  }
}
