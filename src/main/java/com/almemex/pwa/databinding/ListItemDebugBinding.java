/*
 * Binds the list_item_debug layout, one list row, to an Environments.Type value and exposes the
 * row's itemColor view. Callers build a binding either by inflating the row layout through an
 * inflate overload or by wrapping an inflated view with bind. Overloads without a component
 * argument use DataBindingUtil's default component and forward to the overloads that take one. The
 * environment is kept in mEnvironment but assigned through the abstract setEnvironment, so the
 * concrete subclass marks the change and rebinds.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.R;
import com.almemex.pwa.utils.Environments;

public abstract class ListItemDebugBinding extends ViewDataBinding {
  /**
   * The row view with the itemColor id, handed in by the subclass; it is final and is not touched
   * by any binding expression here.
   */
  @NonNull
  public final View itemColor;

  /**
   * The environment last given to setEnvironment; it is null before the first call.
   */
  @Bindable
  protected Environments.Type mEnvironment;

  /**
   * Passes the first three arguments to ViewDataBinding and keeps itemColor.
   */
  protected ListItemDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View itemColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemColor = itemColor;
  }

  /**
   * Abstract so that the subclass can record the change and schedule a rebind.
   */
  public abstract void setEnvironment(@Nullable Environments.Type environment);

  @Nullable
  public Environments.Type getEnvironment() {
    return mEnvironment;
  }

  @NonNull
  public static ListItemDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path uses list_item_debug; attachToRoot decides whether the row is added to
    // root or only takes its layout parameters.
    return ViewDataBinding.<ListItemDebugBinding>inflateInternal(inflater, R.layout.list_item_debug, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the form that takes one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ListItemDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give an unattached row view, which the caller must
    // place in its list container.
    return ViewDataBinding.<ListItemDebugBinding>inflateInternal(inflater, R.layout.list_item_debug, null, false, component);
  }

  public static ListItemDebugBinding bind(@NonNull View view) {
    // Binds a row view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ListItemDebugBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base bind create the row binding before it is cast to this type.
    return (ListItemDebugBinding)bind(component, view, R.layout.list_item_debug);
  }
}
