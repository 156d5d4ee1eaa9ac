/*
 * Holds the logout button of the settings screen as a plain View, so any widget type at that id
 * fits.
 */
package com.renvonex.zao.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.renvonex.zao.R;

/** Binding of layout bb_setting_loginout. */
public class BbSettingLoginoutBinding extends PlainBinding {
    @NonNull public final View loginOutBtn;

    private BbSettingLoginoutBinding(@NonNull View root) {
        super(root);
        loginOutBtn = root.findViewById(R.id.loginOutBtn);
    }

    @NonNull
    public static BbSettingLoginoutBinding bind(@NonNull View root) {
        return new BbSettingLoginoutBinding(root);
    }
}
