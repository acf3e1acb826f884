/*
 * Implements the list_item_debug binding by writing the name of an Environments.Type into the
 * row's TextView. The constructor maps the layout's three views into an array, keeps the root
 * LinearLayout and the TextView, and passes the itemColor view to the parent. setEnvironment and
 * setVariable store the value, set a dirty bit and request a rebind. executeBindings later copies
 * and clears those bits under the lock and writes environment.name(), or null, as the text.
 * invalidateAll uses a separate bit, so the text is rewritten even when no environment has been
 * set.
 */
package com.almemex.pwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almemex.pwa.R;

public class ListItemDebugBindingImpl extends ListItemDebugBinding {

    /**
     * No included layouts, so mapBindings has no include entries to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; itemColor is the only view found by id, at
     * slot 2, and the other two slots hold the root and the TextView.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itemColor, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ListItemDebugBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root at index 0, the TextView at 1 and
        // itemColor at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemDebugBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange has nothing to react to;
        // bindings[2] becomes the itemColor field.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and the TextView's in the same way below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so the binding can later be found from that view.
        setRootTag(root);
        // Marks the whole binding dirty, so the first pass writes the text even while the
        // environment is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, the flag for all bindings in the mapping below, rather than OR-ing
                // it in, because it already covers the environment bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the environment variable, the same id passed to notifyPropertyChanged; any other
        // id returns false and changes nothing.
        if (1 == variableId) {
            // A value that is not an Environments.Type throws ClassCastException at this cast.
            setEnvironment((com.almemex.pwa.utils.Environments.Type) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnvironment(@Nullable com.almemex.pwa.utils.Environments.Type Environment) {
        this.mEnvironment = Environment;
        synchronized(this) {
            // OR keeps any bit already pending, such as 0x2 from invalidateAll, so both are
            // handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of the change before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter that runs during this pass
            // sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.almemex.pwa.utils.Environments.Type Environment = mEnvironment;
        java.lang.String environmentName = null;

        // Mask 0x3 covers both flags: 0x1 after setEnvironment and 0x2 after invalidateAll each
        // lead here, while 0 skips the work.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null environment leaves environmentName null, so the TextView gets null text
                // instead of throwing.
                if (Environment != null) {
                    // read environment.name()
                    environmentName = Environment.name();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The check repeats the same mask as above, so the text is written whenever the name
            // was computed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, environmentName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): environment
        flag 1 (0x2L): null
    flag mapping end*/
}
