/*
 * Wraps an inflated dialog_debug_review layout, whose top view must be a LinearLayout, and exposes
 * its five buttons, inner container and text views as final fields. Both inflate overloads inflate
 * the layout and hand the result to bind. bind looks up each required id under the root, stops at
 * the first one it cannot find and throws. Otherwise it builds the instance through the private
 * constructor, so a returned binding never holds a null field.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almemex.pwa.R;

public final class DialogDebugReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddAction;

  @NonNull
  public final Button btnAddStreak;

  @NonNull
  public final Button btnForceFunnel;

  @NonNull
  public final Button btnForceGoogle;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final LinearLayout containerState;

  /**
   * This view is not looked up by id: bind stores the root view itself here, so it is always
   * identical to getRoot().
   */
  @NonNull
  public final LinearLayout debugReviewRoot;

  @NonNull
  public final TextView textActions;

  @NonNull
  public final TextView textCooldown;

  @NonNull
  public final TextView textHasAsked;

  @NonNull
  public final TextView textLastPrompt;

  @NonNull
  public final TextView textShouldPrompt;

  @NonNull
  public final TextView textStreak;

  private DialogDebugReviewBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddAction,
      @NonNull Button btnAddStreak, @NonNull Button btnForceFunnel, @NonNull Button btnForceGoogle,
      @NonNull Button btnReset, @NonNull LinearLayout containerState,
      @NonNull LinearLayout debugReviewRoot, @NonNull TextView textActions,
      @NonNull TextView textCooldown, @NonNull TextView textHasAsked,
      @NonNull TextView textLastPrompt, @NonNull TextView textShouldPrompt,
      @NonNull TextView textStreak) {
    this.rootView = rootView;
    this.btnAddAction = btnAddAction;
    this.btnAddStreak = btnAddStreak;
    this.btnForceFunnel = btnForceFunnel;
    this.btnForceGoogle = btnForceGoogle;
    this.btnReset = btnReset;
    this.containerState = containerState;
    this.debugReviewRoot = debugReviewRoot;
    this.textActions = textActions;
    this.textCooldown = textCooldown;
    this.textHasAsked = textHasAsked;
    this.textLastPrompt = textLastPrompt;
    this.textShouldPrompt = textShouldPrompt;
    this.textStreak = textStreak;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDebugReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root view gets no layout parameters and is not attached; the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDebugReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout always inflates with attachToRoot false, so the returned view is the layout's own
    // top view rather than parent, and parent only supplies layout parameters. Attaching is done
    // by hand afterward, so parent must be non-null whenever attachToParent is true, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_debug_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDebugReviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup leaves the block on its first null, and the checks run in field order. If both
    // btnAddAction and textStreak were absent, only btnAddAction would be reported.
    missingId: {
      id = R.id.btnAddAction;
      Button btnAddAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAction == null) {
        break missingId;
      }

      id = R.id.btnAddStreak;
      Button btnAddStreak = ViewBindings.findChildViewById(rootView, id);
      if (btnAddStreak == null) {
        break missingId;
      }

      id = R.id.btnForceFunnel;
      Button btnForceFunnel = ViewBindings.findChildViewById(rootView, id);
      if (btnForceFunnel == null) {
        break missingId;
      }

      id = R.id.btnForceGoogle;
      Button btnForceGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnForceGoogle == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.containerState;
      LinearLayout containerState = ViewBindings.findChildViewById(rootView, id);
      if (containerState == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a LinearLayout; no lookup is
      // needed because this field is the root itself.
      LinearLayout debugReviewRoot = (LinearLayout) rootView;

      id = R.id.textActions;
      TextView textActions = ViewBindings.findChildViewById(rootView, id);
      if (textActions == null) {
        break missingId;
      }

      id = R.id.textCooldown;
      TextView textCooldown = ViewBindings.findChildViewById(rootView, id);
      if (textCooldown == null) {
        break missingId;
      }

      id = R.id.textHasAsked;
      TextView textHasAsked = ViewBindings.findChildViewById(rootView, id);
      if (textHasAsked == null) {
        break missingId;
      }

      id = R.id.textLastPrompt;
      TextView textLastPrompt = ViewBindings.findChildViewById(rootView, id);
      if (textLastPrompt == null) {
        break missingId;
      }

      id = R.id.textShouldPrompt;
      TextView textShouldPrompt = ViewBindings.findChildViewById(rootView, id);
      if (textShouldPrompt == null) {
        break missingId;
      }

      id = R.id.textStreak;
      TextView textStreak = ViewBindings.findChildViewById(rootView, id);
      if (textStreak == null) {
        break missingId;
      }

      return new DialogDebugReviewBinding((LinearLayout) rootView, btnAddAction, btnAddStreak,
          btnForceFunnel, btnForceGoogle, btnReset, containerState, debugReviewRoot, textActions,
          textCooldown, textHasAsked, textLastPrompt, textShouldPrompt, textStreak);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the exception
    // message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
