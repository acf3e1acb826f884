/*
 * Wraps an inflated dialog_review_thanks layout whose top view must be a ConstraintLayout. It
 * exposes its close image, confirm view, buttons row, icon holder, nested container and text views
 * as final fields. The inflate overloads funnel into bind. bind looks up each required id under
 * the root in field order and throws a NullPointerException naming the first missing one, so
 * callers never receive a partly filled binding.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almemex.pwa.R;

public final class DialogReviewThanksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * A FrameLayout rather than a Button, so only generic View methods are available on it.
   */
  @NonNull
  public final FrameLayout btnOk;

  @NonNull
  public final LinearLayout buttonsRow;

  @NonNull
  public final FrameLayout iconHolder;

  @NonNull
  public final ConstraintLayout topDialogView;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtTitle;

  private DialogReviewThanksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull FrameLayout btnOk, @NonNull LinearLayout buttonsRow,
      @NonNull FrameLayout iconHolder, @NonNull ConstraintLayout topDialogView,
      @NonNull TextView txtBody, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.buttonsRow = buttonsRow;
    this.iconHolder = iconHolder;
    this.topDialogView = topDialogView;
    this.txtBody = txtBody;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewThanksBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is always the layout's top view because attachToRoot is false here.
    // Attachment happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_review_thanks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewThanksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out on the first null leaves id naming that view; later lookups are skipped.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOk;
      FrameLayout btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.buttonsRow;
      LinearLayout buttonsRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRow == null) {
        break missingId;
      }

      id = R.id.iconHolder;
      FrameLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      // The id is spelled top_dialog_view in resources but topDialogView as a field, so a layout
      // rename only touches this line.
      id = R.id.top_dialog_view;
      ConstraintLayout topDialogView = ViewBindings.findChildViewById(rootView, id);
      if (topDialogView == null) {
        break missingId;
      }

      id = R.id.txtBody;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting rootView throws a ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new DialogReviewThanksBinding((ConstraintLayout) rootView, btnClose, btnOk,
          buttonsRow, iconHolder, topDialogView, txtBody, txtTitle);
    }
    // Reached only after a break. The numeric id is turned back into its package:type/name form
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
