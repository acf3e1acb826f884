/*
 * Drives one bound expression: progressBar is VISIBLE while viewModel.isRequestingLogin holds true
 * and GONE otherwise. A null model, LiveData or value counts as false. Changes are recorded as
 * bits in mDirtyFlags under the binding's lock (0x1 the LiveData emitted, 0x2 a new model, 0x4
 * full invalidation), and a rebind is requested. executeBindings later takes and clears the mask
 * and sets the visibility. All other views are located once at construction and handed to the base
 * class as plain fields.
 */
package com.almemex.pwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.BR;
import com.almemex.pwa.R;

@SuppressWarnings("unchecked")
public class FragmentLoginBindingImpl extends FragmentLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 12 are views found by id; slot 0 is the root FrameLayout and slot 1 the progress
     * bar, located by its binding tag because it carries an expression.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtEnterpriseName, 2);
        sViewsWithIds.put(R.id.txtChangeEnterprise, 3);
        sViewsWithIds.put(R.id.lytLoginUserPass, 4);
        sViewsWithIds.put(R.id.txtMail, 5);
        sViewsWithIds.put(R.id.txtPassword, 6);
        sViewsWithIds.put(R.id.txtRecoverPass, 7);
        sViewsWithIds.put(R.id.btnLoginEntrar, 8);
        sViewsWithIds.put(R.id.lytLoginSocial, 9);
        sViewsWithIds.put(R.id.login_social_google, 10);
        sViewsWithIds.put(R.id.login_social_microsoft, 11);
        sViewsWithIds.put(R.id.txtCanalDenuncias, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-entry array, one per slot from 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable slot, used for isRequestingLogin; each cast must agree with the
        // base-class parameter in the same position.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // progressBar is the only child with a binding tag, so it is the only child whose tag
        // needs clearing.
        this.progressBar.setTag(null);
        setRootTag(root);
        // Placed last so the first rebind sees all fields; it also replaces the all-ones initial
        // mask set after super returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full invalidation: 0x4 alone sends executeBindings through the visibility block.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until the first pass runs, since construction leaves bit 0x4 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable in this layout; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.almemex.pwa.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almemex.pwa.ui.login.LoginViewModel ViewModel) {
        // Null is accepted; the next pass then drops the old LiveData observer and hides the
        // progress bar.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The lock keeps concurrent updates to the mask from overwriting each other's bits.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the isRequestingLogin LiveData registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsRequestingLogin((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsRequestingLogin(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRequestingLogin, int fieldId) {
        // LiveData changes arrive with BR._all, so each emission sets bit 0x1, and returning true
        // asks the base class for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask together means changes made while this pass runs start a new
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsRequestingLogin = null;
        java.lang.Boolean viewModelIsRequestingLoginGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingLoginGetValue = false;
        int viewModelIsRequestingLoginViewVISIBLEViewGONE = 0;
        com.almemex.pwa.ui.login.LoginViewModel viewModel = mViewModel;

        // Any of the three low bits triggers the read; for example a LiveData emission gives 0x1 &
        // 0x7 = 1.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isRequestingLogin
                    viewModelIsRequestingLogin = viewModel.isRequestingLogin();
                }
                // Moves the observer to the current LiveData, or removes it when the model or its
                // LiveData is null.
                updateLiveDataRegistration(0, viewModelIsRequestingLogin);

                if (viewModelIsRequestingLogin != null) {
                    // read viewModel.isRequestingLogin.getValue()
                    viewModelIsRequestingLoginGetValue = viewModelIsRequestingLogin.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingLogin.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingLoginGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRequestingLoginGetValue);
            // Marks the local copy of the mask with the branch taken, 0x10 for true and 0x8 for
            // false; the stored mask is not changed.
            if((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null Boolean into false, so an unset value gives GONE, while
                // Boolean.TRUE gives VISIBLE.
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingLoginGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingLogin.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsRequestingLoginViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingLoginGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.progressBar.setVisibility(viewModelIsRequestingLoginViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isRequestingLogin
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingLogin.getValue()) ? View.VISIBLE : View.GONE
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingLogin.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
