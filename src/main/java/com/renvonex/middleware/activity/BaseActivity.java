package com.renvonex.middleware.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's activities. */
public class BaseActivity extends AppCompatActivity {

    protected final BaseActivity mActivity = this;

    public BaseActivity getMActivity() {
        return mActivity;
    }
}
