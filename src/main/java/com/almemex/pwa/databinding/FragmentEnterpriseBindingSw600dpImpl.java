package com.almemex.pwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the layout-sw600dp variant; that variant holds the same views as the default one.
 */
public class FragmentEnterpriseBindingSw600dpImpl extends FragmentEnterpriseBindingImpl {

    /**
     * Delegates wholly, so the parent's id map and slot count must also fit this variant's views.
     */
    public FragmentEnterpriseBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
