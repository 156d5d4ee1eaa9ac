/*
 * Image view that stores an upload record and a bitmap in public fields with plain getters and
 * setters. The setters only store values and do not change what the view shows. The shorter
 * constructors chain to the three-argument one with null attributes and default style 0.
 */
package com.zw.richeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import lib.editor.rich.bean.UploadBean;

public class DataImageView extends AppCompatImageView {

    public UploadBean uploadBean;
    public Bitmap bitmap;


    public DataImageView(Context context) {
        this(context, null);
    }

    public UploadBean getUploadBean() {
        return uploadBean;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setUploadBean(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    public DataImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
