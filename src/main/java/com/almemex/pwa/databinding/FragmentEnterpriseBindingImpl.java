/*
 * Binds the enterprise layout and keeps the progress bar's visibility in step with the view
 * model's isRequestingEnterprise LiveData. Setting the view model, or a change of the LiveData,
 * raises a bit in mDirtyFlags and schedules a rebind. executeBindings then snapshots and clears
 * the mask, re-reads the LiveData and re-registers the observer on it. It shows the bar while the
 * value is true and hides it otherwise. Updates to the dirty mask are made while holding the
 * binding's own lock.
 */
package com.almemex.pwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.BR;
import com.almemex.pwa.R;

@SuppressWarnings("unchecked")
public class FragmentEnterpriseBindingImpl extends FragmentEnterpriseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The progress bar is absent from this table because it carries a binding expression;
     * mapBindings finds it by its binding tag and puts it in slot 1, so the listed ids start at
     * slot 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.enterpriseText, 2);
        sViewsWithIds.put(R.id.enterpriseButton, 3);
        sViewsWithIds.put(R.id.txtEnterpriseFinder, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentEnterpriseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentEnterpriseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one slot, index 0, for the observed LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 covers the whole layout; it falls inside the 0x7 test in
                // executeBindings, so it forces a full re-evaluation, as after construction.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.almemex.pwa.ui.enterprise.EnterpriseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almemex.pwa.ui.enterprise.EnterpriseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: with the mask at 0 this makes it 0x2, so the next executeBindings sees 0x2
            // & 0x7 != 0 and reads the new model's LiveData.
            mDirtyFlags |= 0x2L;
        }
        // Lets listeners on the @Bindable viewModel property learn of the change before the rebind
        // is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is where executeBindings registers the LiveData, so the cast matches what
                // was registered.
                return onChangeViewModelIsRequestingEnterprise((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsRequestingEnterprise(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRequestingEnterprise, int fieldId) {
        // Only a whole-value change (BR._all) dirties the binding; any other field id returns
        // false, so no rebind is requested.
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
        // The mask is snapshotted and reset under the lock, so changes that arrive during the rest
        // of this method set fresh bits and get their own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsRequestingEnterprise = null;
        java.lang.Boolean viewModelIsRequestingEnterpriseGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingEnterpriseGetValue = false;
        int viewModelIsRequestingEnterpriseViewVISIBLEViewGONE = 0;
        com.almemex.pwa.ui.enterprise.EnterpriseViewModel viewModel = mViewModel;

        // Any of bits 0x1, 0x2 or 0x4 means the visibility may differ; the 0x8 and 0x10 bits added
        // below only record which branch of the conditional was taken.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isRequestingEnterprise
                    viewModelIsRequestingEnterprise = viewModel.isRequestingEnterprise();
                }
                // Moves the observer to the current LiveData, or drops it when the model or its
                // LiveData is null; the LiveData is observed only once a lifecycle owner is set on
                // the binding.
                updateLiveDataRegistration(0, viewModelIsRequestingEnterprise);

                if (viewModelIsRequestingEnterprise != null) {
                    // read viewModel.isRequestingEnterprise.getValue()
                    viewModelIsRequestingEnterpriseGetValue = viewModelIsRequestingEnterprise.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingEnterprise.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingEnterpriseGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRequestingEnterpriseGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null value into false, so a missing model, LiveData or value
                // hides the bar: null gives GONE, true gives VISIBLE.
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingEnterpriseGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingEnterprise.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsRequestingEnterpriseViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsRequestingEnterpriseGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.progressBar.setVisibility(viewModelIsRequestingEnterpriseViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isRequestingEnterprise
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingEnterprise.getValue()) ? View.VISIBLE : View.GONE
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRequestingEnterprise.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
