/*
 * Concrete binding for activity_add_procedure that looks up the layout's views once and hands them
 * to the parent's fields. sViewsWithIds gives each view id a slot in the array that mapBindings
 * fills, and the private constructor casts each slot to its view type. Binding state is a
 * dirty-flag word guarded by synchronized(this). invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package in.bribevex.spiralsdoctor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.bribevex.spiralsdoctor.R;

public class ActivityAddProcedureBindingImpl extends ActivityAddProcedureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 9 are assigned here. Slot 0 is left for the root view, which is why linMain
        // comes from bindings[0].
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.input_Procedure, 3);
        sViewsWithIds.put(R.id.input_PreInstruction, 4);
        sViewsWithIds.put(R.id.input_PostInstruction, 5);
        sViewsWithIds.put(R.id.input_cost, 6);
        sViewsWithIds.put(R.id.spin_hours, 7);
        sViewsWithIds.put(R.id.spin_min, 8);
        sViewsWithIds.put(R.id.btn_update_clinic, 9);
    }

    public ActivityAddProcedureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root plus the nine ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityAddProcedureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (EditText) bindings[6]
            , (EditText) bindings[5]
            , (EditText) bindings[4]
            , (EditText) bindings[3]
            , (LinearLayout) bindings[0]
            , (Spinner) bindings[7]
            , (Spinner) bindings[8]
            , (Toolbar) bindings[1]
            , (TextView) bindings[2]
            );
        // The root's layout tag is cleared and replaced by the binding's root tag. invalidateAll
        // then schedules the first binding pass.
        this.linMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag set here. It keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No values are bound from variables, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
