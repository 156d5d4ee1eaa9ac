/*
 * Demo screen for the mention helper. Each edit to the field is watched, and when
 * AtUserHelper.isAtInput reports an @ input, a fixed test user is inserted 300 ms later; every
 * change is also passed to handleTextChanged. The button copies the field's text, parses it for
 * mentions, and makes them clickable with a toast that shows the uid. It then displays the result
 * in the text view, which uses link movement so that taps reach the spans.
 */
package com.zw.richeditor.at_user_helper;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zw.richeditor.R;

import com.renvonex.middleware.util.toast.ToastUtils;
import lib.editor.rich.atuser.AtUserHelper;
import lib.editor.rich.atuser.OnAtUserClickListener;

public class MainActivity extends AppCompatActivity {

    public SelectionEditText editText;
    public TextView textView;
    public Button button;

    /**
     * The before and after copies are new SpannableStringBuilders, not the live Editable, so they
     * stay fixed while the field keeps changing. Both helper calls rely on them.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public SpannableStringBuilder beforeText;
        public int selectionStart;
        public int selectionEnd;
        public SpannableStringBuilder afterText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = new SpannableStringBuilder(s);
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            afterText = new SpannableStringBuilder(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            //处理@功能
            if (AtUserHelper.isAtInput(beforeText.toString(), afterText.toString(), editText.getSelectionEnd())) {
                // Posted on textView with a 300 ms delay, so the insertion runs after this watcher
                // callback has returned rather than during it.
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AtUserHelper.insertAtUser(
                                editText,
                                "测试用户",
                                "1234",
                                textWatcher,
                                getResources().getColor(R.color.font_blue)
                        );
                    }
                }, 300);
            }


            //自动上色
            AtUserHelper.handleTextChanged(editText, textWatcher, beforeText, afterText, s, selectionStart, selectionEnd);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_editor_activity_main_helper);

        editText = (SelectionEditText) findViewById(R.id.edt);
        editText.addTextChangedListener(textWatcher);
        AtUserHelper.attach(editText);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        textView = (TextView) findViewById(R.id.tv);
        // LinkMovementMethod is needed so that the clickable spans set by setAtUserClickable
        // receive taps in the text view.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        button = (Button) findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Editable editable = editText.getText();

                // Parsing works on a new Editable copy of the field's text, so the text in the
                // field is left as it is.
                SpannableStringBuilder spannableStringBuilder = AtUserHelper.parseAtUsers(Editable.Factory.getInstance().newEditable(editable));

                CharSequence text = AtUserHelper.setAtUserClickable(spannableStringBuilder, getResources().getColor(R.color.font_blue), new OnAtUserClickListener() {
                    @Override
                    public void onAtUserClick(String uid) {
                        ToastUtils.show(MainActivity.this, "点击了At，uid：" + uid);
                    }
                });

                textView.setText(text);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
