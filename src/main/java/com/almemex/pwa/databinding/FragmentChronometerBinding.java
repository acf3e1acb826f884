/*
 * Declares the typed view references and the view model slot of the chronometer fragment layout,
 * plus static factories that inflate or bind it. The concrete subclass supplies setViewModel, and
 * getViewModel reads the protected field that the setter writes. @Bindable lets the property be
 * named in change notifications. Factories without a component argument use the default component
 * from DataBindingUtil and delegate to the overloads that pass the layout id to ViewDataBinding,
 * which constructs the layout's concrete binding.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.almemex.pwa.R;
import com.almemex.pwa.ui.chronometer.ChronoViewModel;

public abstract class FragmentChronometerBinding extends ViewDataBinding {
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final TextView timeTextView;

  /**
   * Null until setViewModel stores a value.
   */
  @Bindable
  protected ChronoViewModel mViewModel;

  /**
   * The local field count tells the base class how many observable values the subclass tracks; the
   * chronometer binding passes zero.
   */
  protected FragmentChronometerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chronometer chronometer,
      ProgressBar progressBar,
      MaterialButton startButton,
      MaterialButton stopButton,
      TextView timeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chronometer = chronometer;
    this.progressBar = progressBar;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.timeTextView = timeTextView;
  }

  public abstract void setViewModel(@Nullable ChronoViewModel viewModel);

  @Nullable
  public ChronoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentChronometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentChronometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChronometerBinding>inflateInternal(inflater, R.layout.fragment_chronometer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChronometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentChronometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is left unattached and gets no layout parameters from
    // a container.
    return ViewDataBinding.<FragmentChronometerBinding>inflateInternal(inflater, R.layout.fragment_chronometer, null, false, component);
  }

  public static FragmentChronometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentChronometerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_chronometer and casts the library's result to
    // this type.
    return (FragmentChronometerBinding)bind(component, view, R.layout.fragment_chronometer);
  }
}
