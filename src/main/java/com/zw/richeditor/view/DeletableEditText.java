/*
 * Edit text whose input connection turns a one-character backward delete from the soft keyboard
 * into a DEL key down and up pair. Key listeners on the view then see a backspace instead of a
 * silent text deletion. It also keeps an EditData record in a public field with a getter and a
 * setter.
 */
package com.zw.richeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import lib.editor.rich.bean.EditData;

public class DeletableEditText extends AppCompatEditText {

    public DeletableEditText(Context context) {
        super(context);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditData editData;

    public EditData getEditData() {
        return editData;
    }

    public void setEditData(EditData editData) {
        this.editData = editData;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created as mutable (true), so its target can later be swapped with
        // setTarget.
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public class DeleteInputConnection extends InputConnectionWrapper {

        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 删除单个字符时改为发送退格键事件
            if (beforeLength == 1 && afterLength == 0) {
                // Returns true only if both events are accepted. The && short-circuits, so the up
                // event is not sent when the down event fails. Deletes of more than one character,
                // or any forward delete, fall through to the normal path.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
