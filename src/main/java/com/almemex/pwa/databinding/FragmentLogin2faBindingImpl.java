/*
 * Keeps the 2FA code field in step with viewModel.code in both directions. A 64-bit dirty mask
 * records what changed: 0x1 means the code LiveData emitted, 0x2 a new view model, and 0x4 a full
 * invalidation. Setters and observers only set bits under the binding's monitor and request a
 * rebind. executeBindings later takes and clears the mask and writes the LiveData value into
 * et2FACode. A text listener, attached on full invalidation, writes typed text back with setValue.
 */
package com.almemex.pwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.BR;
import com.almemex.pwa.R;

@SuppressWarnings("unchecked")
public class FragmentLogin2faBindingImpl extends FragmentLogin2faBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the array mapBindings fills: slot 0 is the root FrameLayout,
     * slot 1 the code field found by its binding tag, and slots 2 to 4 the views listed here,
     * giving the count of 5 used below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtBody2FA, 2);
        sViewsWithIds.put(R.id.btnVerify2FA, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener et2FACodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change in et2FACode and stores the text into viewModel.code; when the
        // model or its code LiveData is null the text is dropped, so typing before a model is set
        // leaves nothing in the model.
        @Override
        public void onChange() {
            // Inverse of viewModel.code.getValue()
            //         is viewModel.code.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(et2FACode);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.code
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;
            // viewModel
            com.almemex.pwa.ui.login2fa.Login2faViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCode = viewModel.getCode();

                viewModelCodeJavaLangObjectNull = (viewModelCode) != (null);
                if (viewModelCodeJavaLangObjectNull) {

                    viewModelCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentLogin2faBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the views indexed as described
        // for sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentLogin2faBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, used for the code LiveData registered in
        // executeBindings; the casts must match the base-class parameter order.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags that were used to locate the code field and the root.
        this.et2FACode.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind on that view finds it.
        setRootTag(root);
        // Runs last so the first rebind sees every field assigned; it also replaces the all-ones
        // mask, because field initializers run only after the super constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x4 alone already makes every block in
                // executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the constructor
            // leaves bit 0x4 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false without touching state.
        if (BR.viewModel == variableId) {
            setViewModel((com.almemex.pwa.ui.login2fa.Login2faViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almemex.pwa.ui.login2fa.Login2faViewModel ViewModel) {
        // A null model is accepted; the next pass then unregisters the old code LiveData and sets
        // the field's text from null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 re-reads and re-observes code on the next pass but does not re-add the text
            // listener, since 0x2 & 0x4 is 0.
            mDirtyFlags |= 0x2L;
        }
        // Informs callbacks registered on this binding that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCode, int fieldId) {
        // LiveData observers report BR._all, so each emitted value sets bit 0x1, and returning
        // true makes the base class request a rebind.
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
        // The mask is copied and cleared under the lock, so changes arriving during the rest of
        // this pass set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
        java.lang.String viewModelCodeGetValue = null;
        com.almemex.pwa.ui.login2fa.Login2faViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so a new model (0x2), a new code value (0x1) or a full
        // invalidation (0x4) each re-read the code.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.code
                    viewModelCode = viewModel.getCode();
                }
                // Re-registering on every pass moves the observer to the current model's LiveData,
                // and a null argument removes it; LiveData is only observed once a lifecycle owner
                // is set on the binding.
                updateLiveDataRegistration(0, viewModelCode);

                if (viewModelCode != null) {
                    // read viewModel.code.getValue()
                    viewModelCodeGetValue = viewModelCode.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.et2FACode, viewModelCodeGetValue);
        }
        // Only full invalidation installs the inverse listener; after construction the mask is
        // 0x4, so the field gets its text first and the listener is attached afterwards, keeping
        // that initial write from being pushed back into the model.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.et2FACode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, et2FACodeandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.code
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
