package com.renvonex.zao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the hand-written bindings (no databinding compiler runs): a binding holds the views
 * of its layout and binds no expressions. Like a generated binding it tags its root, so
 * DataBindingUtil.getBinding(root) finds it.
 */
public abstract class PlainBinding extends ViewDataBinding {

    protected PlainBinding(@NonNull View root) {
        super(null, root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }
}
