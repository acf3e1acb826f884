/*
 * Wraps an inflated dialog_review_feedback layout, whose top view must be a ConstraintLayout. It
 * exposes the close image, buttons row, feedback input, progress bar, nested container and text
 * views as final fields. The inflate overloads inflate the layout and pass the view to bind. bind
 * looks up every required id under the root and, if one is absent, throws a NullPointerException
 * naming the first one missing. btnSend is a FrameLayout rather than a Button, so Button-specific
 * methods are not available on it.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almemex.pwa.R;

public final class DialogReviewFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnNotNow;

  @NonNull
  public final FrameLayout btnSend;

  @NonNull
  public final LinearLayout buttonsRow;

  @NonNull
  public final EditText editFeedback;

  @NonNull
  public final ProgressBar progressSend;

  @NonNull
  public final ConstraintLayout topDialogView;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtTitle;

  private DialogReviewFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull Button btnNotNow, @NonNull FrameLayout btnSend,
      @NonNull LinearLayout buttonsRow, @NonNull EditText editFeedback,
      @NonNull ProgressBar progressSend, @NonNull ConstraintLayout topDialogView,
      @NonNull TextView txtBody, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNotNow = btnNotNow;
    this.btnSend = btnSend;
    this.buttonsRow = buttonsRow;
    this.editFeedback = editFeedback;
    this.progressSend = progressSend;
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
  public static DialogReviewFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout's top view, and attaching is done
    // separately. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_review_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and break out on the first null, leaving id set to that view's id
    // for the error message below.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNotNow;
      Button btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btnSend;
      FrameLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.buttonsRow;
      LinearLayout buttonsRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRow == null) {
        break missingId;
      }

      id = R.id.editFeedback;
      EditText editFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editFeedback == null) {
        break missingId;
      }

      id = R.id.progressSend;
      ProgressBar progressSend = ViewBindings.findChildViewById(rootView, id);
      if (progressSend == null) {
        break missingId;
      }

      // The resource id is named top_dialog_view while the field is topDialogView, so renaming the
      // layout id means editing this line, not the field.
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

      // The cast throws a ClassCastException if the layout's top view is not a ConstraintLayout,
      // even when all child lookups succeeded.
      return new DialogReviewFeedbackBinding((ConstraintLayout) rootView, btnClose, btnNotNow,
          btnSend, buttonsRow, editFeedback, progressSend, topDialogView, txtBody, txtTitle);
    }
    // Reached only through a break; the name comes from the id of the first lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
