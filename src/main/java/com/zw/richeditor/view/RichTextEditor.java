/*
 * Builds a vertical document in container, with text fields interleaved with image, video and card
 * blocks. Inserting a block splits the focused field at its cursor, leaves the text before the
 * cursor in place, puts the text after it in a new field, and places the block between the two.
 * Empty fields are added so a new block does not sit at the top or directly next to another block.
 * Backspace at offset 0 deletes the block above or merges the field into the text field above.
 * focusedEditText decides where inserts land, and the counters tagCount, imgCount and textCount
 * are kept up to date by hand in each create and remove path.
 */
package com.zw.richeditor.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zw.richeditor.R;
import com.zw.richeditor.at_user_helper.SelectionEditText;
import com.zw.richeditor.bean.RichEditCardInfo;

import com.renvonex.middleware.util.DensityUtils;
import lib.editor.rich.atuser.AtUserHelper;
import lib.editor.rich.atuser.OnAtUserClickListener;
import lib.editor.rich.bean.EditData;
import lib.editor.rich.bean.UploadBean;
import lib.editor.rich.listener.ItemClickListener;
import lib.editor.rich.listener.TextChangeListener;
import lib.editor.rich.type.ContentType;

import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends RichTextEditorBase {

    /**
     * First text field, created in the constructor. Its hint is cleared each time a block is
     * created and is restored by removeItemView once a single child is left and no blocks remain.
     */
    public EditText defaultEditText;
    /**
     * Number of blocks. It is incremented by createImageView and createCardView and decremented by
     * removeItemView.
     */
    public int imgCount = 0;
    /**
     * Running character total across all fields. Each field's watcher adds count minus before, and
     * mergeWithPrevious subtracts the length of the field it removes.
     */
    public int textCount = 0;

    /**
     * Only read when a field is created and when removeItemView restores the hint. setHintText
     * does not change the hint already on the default field.
     */
    public String hintText = "编辑正文（最少20字+1张图片或视频）";
    /**
     * Child index of the last removed block. It becomes -1 once focus has moved to the field just
     * above that block.
     */
    public int removedIndex = 0;
    public TextChangeListener textChangeListener;
    /**
     * Target of every insert. It starts as the default field and changes only on focus gains or
     * through focusEditTextAt, so it keeps pointing at the last focused field after focus has left
     * all fields.
     */
    public EditText focusedEditText;
    /**
     * Next tag value for a new field or block. It is raised by createEditText, createCardView and
     * createImageView and lowered in both removal paths, so it follows the number of children.
     */
    public int tagCount = 0;

    /**
     * 按退格时合并之前内容
     */
    private void mergeWithPrevious(EditText view) {
        // Acts only when the cursor is at offset 0. For the first child, index - 1 is -1,
        // getChildAt returns null and nothing happens.
        if (view.getSelectionStart() == 0) {
            View viewGroup = null;
            int index = container.indexOfChild(view);

            viewGroup = container.getChildAt(index - 1);
            if (viewGroup != null) {
                // A block above is deleted as a whole and dropped from viewGroups. This field
                // keeps its text and caret.
                if (viewGroup instanceof ViewGroup) {
                    removeItemView(viewGroup);
                    viewGroups.remove(viewGroup);
                } else if (viewGroup instanceof EditText) {
                    // A text field above absorbs this one: this field is removed and its length is
                    // subtracted from textCount. smallerText is itself appended to, so its length
                    // afterwards is the combined length. For example, 'ab' above and 'cd' here
                    // give 'abcd' with the caret at 4, the end.
                    Editable biggerText = view.getText();
                    EditText preTvContent = (EditText) viewGroup;
                    Editable smallerText = preTvContent.getText();
                    container.removeView(view);
                    --tagCount;
                    textCount -= biggerText.length();
                    preTvContent.setText(smallerText.append(biggerText));
                    preTvContent.requestFocus();
                    preTvContent.setSelection(smallerText.length(), smallerText.length());
                }
            }
        }
    }

    /**
     * Switches all children to read-only display. Text fields are disabled and made unfocusable.
     * In image blocks the close button is hidden, the description field is disabled, and the
     * description is also hidden when the upload record has an empty description.
     */
    public void initTransition() {
        int count = getLastIndex();
        for (int i = 0; i < count; i++) {
            View viewGroup = container.getChildAt(i);
            if (viewGroup instanceof EditText) {//初始添加的editText
                EditText edittext = (EditText) viewGroup;
                edittext.setEnabled(false);
                edittext.setFocusable(false);
                // Only the last child is checked, so empty fields earlier in the document stay
                // visible.
                if (i == count - 1) {
                    String val = edittext.getText().toString().trim();
                    if (TextUtils.isEmpty(val)) {//最后文本为空时,隐藏
                        edittext.setVisibility(GONE);
                    }
                }
            } else if (viewGroup instanceof ViewGroup) {//imageview
                DataImageView imgView = (DataImageView) viewGroup.findViewById(R.id.edit_imageView);
                View closeImage = viewGroup.findViewById(R.id.image_close);
                final View imageDescript = viewGroup.findViewById(R.id.pic_descript);
                if (imgView.getUploadBean() != null && TextUtils.isEmpty(imgView.getUploadBean().description)) {
                    imageDescript.setVisibility(View.GONE);
                }
                closeImage.setVisibility(View.GONE);
                EditText edittext = viewGroup.findViewById(R.id.pic_descript);
                edittext.setEnabled(false);
                edittext.setFocusable(false);
            }
        }
    }

    /**
     * Returns the child count, not the last index. Callers subtract 1 to reach the last child.
     */
    public int getLastIndex() {
        return container.getChildCount();
    }

    /**
     * 生成文本输入框
     */
    public EditText createEditText(String hint, int paddingTop) {
        // Inflated with a null parent, so the root layout params in the XML are not applied. The
        // layout root must be a SelectionEditText or this cast fails.
        SelectionEditText editText = (SelectionEditText) inflater.inflate(R.layout.bb_editor_edittext, null);
        AtUserHelper.attach(editText);
        editText.setOnKeyListener(keyListener);
        // Every field gets its own watcher. It copies the text and selection before a change, adds
        // the net length change to textCount, and passes both copies to AtUserHelper after the
        // change.
        editText.addTextChangedListener(new TextWatcher() {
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
                // count minus before is the net length change; for example, replacing 3 characters
                // with 5 adds 2. The listener receives the running total with false, while block
                // inserts pass true.
                textCount += (count - before);
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(textCount, false);
                }
                afterText = new SpannableStringBuilder(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                AtUserHelper.handleTextChanged(editText, this, beforeText, afterText, s, selectionStart, selectionEnd);
            }
        });
        // Post-increment: this field takes the current tagCount, and the counter moves on for the
        // next view.
        editText.setTag(tagCount++);
        editText.setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingTop);
        editText.setHint(hint);
        editText.setOnFocusChangeListener(focusChangeListener);
        // 设置行间距
        editText.setLineSpacing(DensityUtils.dpToPx(6), 1);

        return editText;
    }

    @Override
    public ViewGroup createCardView() {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.bb_editor_card, null);
        viewGroup.setTag(tagCount++);
        View closeView = viewGroup.findViewById(R.id.card_close);

        // The close button carries the card's tag, but closeClickListener finds the card through
        // getParent(). The card must therefore be the close button's direct parent.
        closeView.setTag(viewGroup.getTag());
        closeView.setOnClickListener(closeClickListener);
        imgCount++;
        defaultEditText.setHint("");

        return viewGroup;
    }

    @Override
    public ViewGroup createImageView(boolean isVideo) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.bb_edit_imageview, null);
        viewGroup.setTag(tagCount++);
        View closeView = viewGroup.findViewById(R.id.image_close);
        ImageView videoImageView = viewGroup.findViewById(R.id.videoIv);

        closeView.setTag(viewGroup.getTag());
        closeView.setOnClickListener(closeClickListener);
        imgCount++;
        defaultEditText.setHint("");
        if (isVideo) {
            videoImageView.setVisibility(VISIBLE);
        } else {
            videoImageView.setVisibility(GONE);
        }

        return viewGroup;
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default field fills the container with MATCH_PARENT in both directions. Fields added
        // later through insertEditText use the container's default params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        defaultEditText = createEditText(hintText, DensityUtils.dp2px(context, 0));
        container.addView(defaultEditText, lp);
        focusedEditText = defaultEditText;
    }

    public void focusLastChild() {
        if (container == null) {
            return;
        }
        // Focuses the last child only if it is a text field. If the last child is a block, nothing
        // happens.
        focusEditTextAt(getLastIndex() - 1);
    }

    /**
     * 生成文本输入框
     */
    public EditText insertEditText(int index, CharSequence content, boolean requestFocus) {
        EditText editText2 = createEditText("", 0);
        // The content is passed through AtUserHelper.highlightAtUsers with the font_blue color
        // before being set.
        editText2.setText(AtUserHelper.highlightAtUsers(content, getResources().getColor(R.color.font_blue)));
        if (requestFocus) {
            editText2.requestFocus();
        }
        editText2.setOnFocusChangeListener(focusChangeListener);
        container.addView(editText2, index);
        return editText2;
    }

    /**
     * 删除指定图片或卡片
     */
    private void removeItemView(View view) {
        // The index is saved before removal so that the child which was just above the block can
        // be focused afterwards.
        removedIndex = container.indexOfChild(view);
        container.removeView(view);
        tagCount--;
        imgCount--;
        // The hint comes back only when a single child is left and imgCount is zero. An example is
        // deleting the only image above an empty field.
        if (getLastIndex() == 1 && imgCount == 0) {
            defaultEditText.setHint(hintText);
        }
        // If the child above is a block or does not exist, focus does not move and removedIndex
        // keeps the saved index.
        if (focusEditTextAt(removedIndex - 1)) {
            removedIndex = -1;
        }
    }

    public OnClickListener closeClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The parent of the close button is the block itself. It is removed both from the
            // container and from viewGroups.
            ViewGroup layout = (ViewGroup) v.getParent();
            removeItemView(layout);
            viewGroups.remove(layout);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Handles key down only. Returning false lets the field still process the DEL, so a
            // normal backspace runs when the merge does nothing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    EditText edit = (EditText) v;
                    mergeWithPrevious(edit);
                }
            }
            return false;
        }
    };

    public OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Focus losses are ignored, so focusedEditText is never cleared here.
            if (hasFocus) {
                focusedEditText = (EditText) view;
            }
        }
    };


    /**
     * Appends saved items in order. Cards, images and videos go through the insert methods at the
     * focused field. Non-empty text replaces the content of the last child when that child is a
     * text field; otherwise it goes into a new field after the focused one.
     */
    public void renderItems(final List<EditData> items, final ItemClickListener itemClickListener, final OnAtUserClickListener atUserClickListener) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Read again for each item because earlier inserts add children and shift indexes.
            int index = container.indexOfChild(focusedEditText);
            final EditData editData = items.get(i);
            // Cards are matched by ContentType.CARD's value, and text items by the literal type
            // "text".
            if (ContentType.CARD.getValue().equals(editData.type)) {//卡片
                insertCard(editData.cardInfo, itemClickListener);
            } else if ("text".equals(editData.type) && !TextUtils.isEmpty(editData.text)) {//文本
                if (container.getChildAt(getLastIndex() - 1) instanceof EditText) {
                    EditText editText = (EditText) container.getChildAt(getLastIndex() - 1);
                    editText.setText(AtUserHelper.highlightAtUsers(editData.text, getResources().getColor(R.color.font_blue)));
                    editText.setSelection(editText.length());
                } else {
                    insertEditText(index + 1, editData.text, true);
                }
            } else if (!TextUtils.isEmpty(editData.imagePath) || !TextUtils.isEmpty(editData.videoPath)) {//封面或视频
                insertImage(editData.uploadBean, !TextUtils.isEmpty(editData.videoPath), itemClickListener);
            }
        }

    }

    /**
     * Returns null for a null group or for a group without an edit_imageView child.
     */
    public UploadBean findUploadBean(ViewGroup dataView) {
        if (dataView == null) {
            return null;
        }
        DataImageView imageView = dataView.findViewById(R.id.edit_imageView);

        if (imageView != null) {
            return imageView.getUploadBean();
        }

        return null;
    }

    public void showUploadState(ViewGroup view, final UploadBean uploadBean) {
        if (view != null) {
            TextView loadingTipView = view.findViewById(R.id.loadingTipTv);
            loadingTipView.setVisibility(View.VISIBLE);
            // Status 1 hides the tip. Status 0 shows the uploading text, with a percentage once
            // progress is above 0 (progress 45 gives "上传中...45%"). Any other status shows the
            // failure text.
            if (uploadBean.status == 1) {//上传成功
                loadingTipView.setVisibility(View.GONE);
            } else {
                loadingTipView.setVisibility(View.VISIBLE);
                if (uploadBean.status == 0) {
                    if (uploadBean.progress > 0) {
                        loadingTipView.setText("上传中..." + uploadBean.progress + "%");
                    } else {
                        loadingTipView.setText("上传中");
                    }
                } else {
                    loadingTipView.setText("上传失败");
                }
            }
        }
    }

    public ViewGroup insertCard(final RichEditCardInfo richEditCardInfo, final ItemClickListener listener) {

        Editable text = focusedEditText.getText();

        // The cursor offset splits the focused field: the text before it stays in the field and
        // the text after it may move below the card.
        int selection = focusedEditText.getSelectionStart();
        CharSequence outCharSequence = text.subSequence(0, selection);
        ViewGroup viewGroup = null;
        int index = container.indexOfChild(focusedEditText);
        // When the field is empty or the cursor is at its start, the card goes at the field's own
        // index, above it, and nothing is split.
        if (text.length() == 0 || outCharSequence.length() == 0) {
            viewGroup = insertCardAt(index, richEditCardInfo);
        } else {
            CharSequence inCharSequence = text.subSequence(selection, text.length());
            if (inCharSequence.length() == 0) {
                inCharSequence = "";
            }
            focusedEditText.setText(outCharSequence);
            // A tail field is added when the focused index is at least tagCount - 1 (the last
            // child) or when there is text after the cursor. For example, 'hello|world' keeps
            // 'hello', puts 'world' in a new field at index + 1, and the card inserted next at
            // index + 1 pushes 'world' below it.
            if (index >= tagCount - 1 || !TextUtils.isEmpty(inCharSequence)) {
                insertEditText(index + 1, inCharSequence, true);
            }
            viewGroup = insertCardAt(index + 1, richEditCardInfo);
            focusedEditText.setSelection(focusedEditText.getText().length());
        }
        hideKeyboard();
        // Tapping the card passes its card info to the listener, if one is set.
        viewGroup.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(richEditCardInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return viewGroup;
    }

    /**
     * 插入卡片
     */
    public ViewGroup insertCardAt(int index, RichEditCardInfo richEditBean) {
        ViewGroup viewGroup = createCardViewFromInfo(richEditBean);
        container.addView(viewGroup, index);
        View lastEdit = container.getChildAt(index - 1);
        // If a block sits just above the new card, or the card is at index 0, an empty field is
        // placed in front of it, which shifts the card down by one.
        if (lastEdit != null && lastEdit instanceof ViewGroup || index == 0) {
            if (index == 0) {
                insertEditText(0, "", false);
            } else {
                insertEditText(index, "", false);
            }
        }

        // 防止插入两个image挨着
        int indexOfChildImage = container.indexOfChild(viewGroup);
        View nextEdit = container.getChildAt(indexOfChildImage + 1);
        if (nextEdit != null && nextEdit instanceof ViewGroup) {
            insertEditText(indexOfChildImage + 1, "", false);
        }

        // The listener is told about a block insert, with the unchanged textCount and true.
        if (textChangeListener != null) {
            textChangeListener.onTextChange(textCount, true);
        }

        return viewGroup;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of focusedEditText.
        imm.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0);
    }

    /**
     * Same split logic as insertCard, but for an image or video. shopVideoIcon is passed on to
     * switch the video icon.
     */
    public ViewGroup insertImage(final UploadBean uploadBean, boolean shopVideoIcon, final ItemClickListener listener) {

        Editable text = focusedEditText.getText();

        int selection = focusedEditText.getSelectionStart();
        CharSequence outCharSequence = text.subSequence(0, selection);
        ViewGroup viewGroup = null;
        int index = container.indexOfChild(focusedEditText);
        if (text.length() == 0 || outCharSequence.length() == 0) {
            viewGroup = insertImageAt(index, uploadBean, shopVideoIcon);
        } else {
            CharSequence inCharSequence = text.subSequence(selection, text.length());
            if (inCharSequence.length() == 0) {
                inCharSequence = "";
            }
            focusedEditText.setText(outCharSequence);
            if (index >= tagCount - 1 || !TextUtils.isEmpty(inCharSequence)) {
                insertEditText(index + 1, inCharSequence, true);
            }
            viewGroup = insertImageAt(index + 1, uploadBean, shopVideoIcon);
            focusedEditText.setSelection(focusedEditText.getText().length());
        }
        hideKeyboard();
        viewGroup.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the upload record rather than card info.
                    listener.onItemClick(uploadBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return viewGroup;
    }

    /**
     * Returns true only if the child at index is a text field; an out-of-range index gives null
     * and false. The caret goes to the end, and focusedEditText is set directly rather than
     * through the focus listener.
     */
    private boolean focusEditTextAt(int index) {
        if (container == null) {
            return false;
        }
        View childView = container.getChildAt(index);
        if (childView != null && childView instanceof EditText) {
            EditText editText = (EditText) childView;
            editText.requestFocus();
            editText.setSelection(editText.getText().toString().length());
            focusedEditText = editText;
            return true;
        }
        return false;
    }

    /**
     * 插入图片
     */
    public ViewGroup insertImageAt(int index, final UploadBean uploadBean, boolean shopVideoIcon) {
        ViewGroup viewGroup = createMediaView(uploadBean, shopVideoIcon);
        container.addView(viewGroup, index);
        int idx = container.indexOfChild(focusedEditText);
        View lastEdit = container.getChildAt(index - 1);

        // Same neighbour rule as insertCardAt: an empty field goes in front when there is a block
        // above or the index is 0, and another goes after when the next child is a block.
        if (lastEdit != null && lastEdit instanceof ViewGroup || index == 0) {
            if (index == 0) {
                insertEditText(0, "", false);
            } else {
                insertEditText(index, "", false);
            }
        }
        // 防止插入两个image挨着
        int indexOfChildImage = container.indexOfChild(viewGroup);
        View nextEdit = container.getChildAt(indexOfChildImage + 1);
        if (nextEdit != null && nextEdit instanceof ViewGroup) {
            insertEditText(indexOfChildImage + 1, "", false);
        }

        // Enter or the search action in the image's description field moves focus to the next text
        // field instead of adding a line. Returning true consumes the action.
        final EditText editText = viewGroup.findViewById(R.id.pic_descript);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // 焦点移到图片之后的第一个文本框
                    int childViewIndex = container.indexOfChild(viewGroup);
                    // The loop starts at the image's own index. The image is a group and not an
                    // EditText, so the first match is a later child.
                    for (int i = childViewIndex; i < getLastIndex(); i++) {
                        View curView = container.getChildAt(i);
                        if (curView instanceof EditText) {
                            focusEditTextAt(i);
                            break;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        if (textChangeListener != null) {
            textChangeListener.onTextChange(textCount, true);
        }

        return viewGroup;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * Adds up the lengths of the inherited texts list. This is separate from textCount, which the
     * watchers maintain.
     */
    public long getTextSize() {
        StringBuffer stringBuffer = new StringBuffer();
        for (CharSequence charSequence : texts) {
            stringBuffer.append(charSequence);
        }
        return stringBuffer.length();
    }

    /**
     * Returns the live viewGroups list itself, so callers see later additions and removals.
     */
    public ArrayList<ViewGroup> getImgList() {
        return viewGroups;
    }

    public int getTextCount() {
        return textCount;
    }

    public int getImgCount() {
        return imgCount;
    }
}
