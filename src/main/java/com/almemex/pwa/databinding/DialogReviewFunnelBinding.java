/*
 * Wraps an inflated dialog_review_funnel layout with a ConstraintLayout top view. It exposes its
 * close image, two choice views, buttons row, icon holder, logo image, nested container and text
 * views as final fields. Inflation always goes through bind. bind resolves each id under the root
 * in field order and throws a NullPointerException naming the first absent view, so a returned
 * instance has every field set. btnLoveIt is a FrameLayout while btnCouldImprove is a Button, so
 * the two take different handling where Button-specific methods are used.
 */
package com.almemex.pwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DialogReviewFunnelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnCouldImprove;

  @NonNull
  public final FrameLayout btnLoveIt;

  @NonNull
  public final LinearLayout buttonsRow;

  @NonNull
  public final FrameLayout iconHolder;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ConstraintLayout topDialogView;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtTitle;

  private DialogReviewFunnelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnCouldImprove, @NonNull FrameLayout btnLoveIt,
      @NonNull LinearLayout buttonsRow, @NonNull FrameLayout iconHolder, @NonNull ImageView imgLogo,
      @NonNull ConstraintLayout topDialogView, @NonNull TextView txtBody,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCouldImprove = btnCouldImprove;
    this.btnLoveIt = btnLoveIt;
    this.buttonsRow = buttonsRow;
    this.iconHolder = iconHolder;
    this.imgLogo = imgLogo;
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
  public static DialogReviewFunnelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root and supply its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewFunnelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so the returned view is its own top view; parent only
    // shapes layout parameters until addView. addView needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_review_funnel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewFunnelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup jumps past the constructor call; id then still holds the failing id, e.g.
    // R.id.iconHolder if that lookup is the first to fail.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCouldImprove;
      Button btnCouldImprove = ViewBindings.findChildViewById(rootView, id);
      if (btnCouldImprove == null) {
        break missingId;
      }

      id = R.id.btnLoveIt;
      FrameLayout btnLoveIt = ViewBindings.findChildViewById(rootView, id);
      if (btnLoveIt == null) {
        break missingId;
      }

      id = R.id.buttonsRow;
      LinearLayout buttonsRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRow == null) {
        break missingId;
      }

      id = R.id.iconHolder;
      // iconHolder and imgLogo are found independently by id under the root, so a layout that
      // moves imgLogo out of iconHolder still binds.
      FrameLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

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

      // A ClassCastException is thrown here if the top view is not a ConstraintLayout.
      return new DialogReviewFunnelBinding((ConstraintLayout) rootView, btnClose, btnCouldImprove,
          btnLoveIt, buttonsRow, iconHolder, imgLogo, topDialogView, txtBody, txtTitle);
    }
    // The numeric id is turned back into its package:type/name form, so the error message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
