/*
 * Hosts a vertical column of rich-content blocks inside a ScrollView and turns them back into a
 * JSON array for upload. The constructor builds the column container that every other method reads
 * or appends to. Subclasses supply the actual card and media layouts through createCardView and
 * createImageView, which return null here, and fill the column through renderItems.
 * createMediaView sizes a media block from its MediaInfo, loads its picture or video frame with
 * Glide, and attaches the upload bean that buildJsonData later reads back. buildJsonData walks the
 * children in display order and emits text segments, mention or link objects, cards, images and
 * videos.
 */
package com.zw.richeditor.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zw.richeditor.R;
import com.zw.richeditor.at_user_helper.AtUserForegroundColorSpan;
import com.zw.richeditor.bean.RichEditCardInfo;

import com.renvonex.middleware.util.DisplayUtil;
import lib.editor.rich.bean.UploadBean;
import lib.richtext.editor.common.EditItemType;
import lib.richtext.editor.common.ViewStyleUtil;
import lib.richtext.editor.link.LinkClickListener;
import lib.richtext.editor.listener.ItemClickListener;
import lib.richtext.editor.model.EditorItem;
import lib.richtext.editor.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichTextEditorBase extends ScrollView {
    /**
     * Left and right padding that subclasses apply to text blocks; it stays zero unless a caller
     * changes it.
     */
    public int horizontalPadding = 0;
    public LayoutInflater inflater;
    public LinearLayout container;
    public LayoutTransition transition;
    public int maxWidth;
    /**
     * Read from the etv_canEdit attribute and false by default; it decides whether a media
     * description is filled in for editing or hidden when empty.
     */
    public boolean canEdit;
    /**
     * Every media block made by createMediaView is appended here, and nothing in this class
     * removes them.
     */
    public ArrayList<ViewGroup> viewGroups = new ArrayList<>();
    public ArrayList<CharSequence> texts = new ArrayList<>();
    public static final int DEFAULT_VALUE = 0;

    public RichTextEditorBase(Context context) {
        this(context, null);

    }

    public RichTextEditorBase(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_VALUE);

    }

    public RichTextEditorBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RichTextEditorBase);
        canEdit = array.getBoolean(R.styleable.RichTextEditorBase_etv_canEdit, false);
        // The TypedArray must be recycled once the boolean has been read out of it.
        array.recycle();
        inflater = LayoutInflater.from(context);

        // The widest a media block may be: the screen width less 30dp of margins. For example, on
        // a 1080 px screen where 30dp converts to 90 px, maxWidth is 990.
        maxWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(30);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // A ScrollView accepts only one direct child, so all blocks live in this LinearLayout
        // rather than in the ScrollView itself.
        addView(container, rootParams);

    }

    /**
     * 初始化transition动画
     */
    private void initTransition() {

        transition = new LayoutTransition();
        container.setLayoutTransition(transition);
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                transition.isRunning();
            }
        });

        transition.setDuration(300);

    }

    /**
     * 生成编辑数据供上传
     *
     * @param isLocalUrl 是否附带本地路径
     */
    public String buildJsonData(boolean isLocalUrl) {
        // Any exception in the loop, such as a JSON error, a failed cast or a missing view id,
        // makes the method return null rather than partial JSON.
        EditorItem item;
        JSONArray array = new JSONArray();
        int index;
        int len;
        try {
            // Children are read in container order, so the JSON array keeps the on-screen block
            // order.
            len = container.getChildCount();
            View itemView;
            for (index = 0; index < len; index++) {
                itemView = container.getChildAt(index);
                item = new EditorItem();
                if (itemView instanceof EditText) {
                    EditText item_text = (EditText) itemView;
                    // newEditable builds a SpannableStringBuilder from the text, so with the
                    // default factory the instanceof check below holds.
                    Editable editable = Editable.Factory.getInstance().newEditable(item_text.getText());
                    if (editable instanceof SpannableStringBuilder) {
                        final SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) editable;
                        AtUserForegroundColorSpan[] atUserForegroundColorSpan = spannableStringBuilder
                                .getSpans(0, spannableStringBuilder.length(), AtUserForegroundColorSpan.class);
                        // getSpans does not hand back spans by position, so they are sorted by
                        // start offset before the text between them is cut out.
                        Arrays.sort(atUserForegroundColorSpan, new Comparator<AtUserForegroundColorSpan>() {
                            @Override
                            public int compare(AtUserForegroundColorSpan a, AtUserForegroundColorSpan b) {
                                return spannableStringBuilder.getSpanStart(a) - spannableStringBuilder.getSpanStart(b);
                            }
                        });
                        int spanStart;
                        int spanEnd;
                        // Marks the start of the next plain-text run and moves past each span.
                        // Example: in "hi @bob ok" with one span over 3..7, the loop emits "hi "
                        // and then the span object, and the tail step emits " ok".
                        int lastSpanEnd = 0;
                        for (AtUserForegroundColorSpan span : atUserForegroundColorSpan) {
                            spanStart = spannableStringBuilder.getSpanStart(span);
                            spanEnd = spannableStringBuilder.getSpanEnd(span);
                            //span前文本
                            JSONObject jsonObjectText = new JSONObject();
                            jsonObjectText.put("text", spannableStringBuilder.subSequence(lastSpanEnd, spanStart));
                            jsonObjectText.put("type", "text");
                            // Empty runs, as between two adjacent spans or before a span at offset
                            // 0, are skipped rather than emitted as empty text objects.
                            if (!TextUtils.isEmpty(jsonObjectText.getString("text"))) {
                                array.put(jsonObjectText);
                            }

                            //添加at成员对象
                            JSONObject jsonObject = new JSONObject();
                            // The span's suffixText becomes the object's type; only "link" and
                            // "mention" get extra fields, and any other value yields an object
                            // holding the type alone.
                            jsonObject.put("type", span.suffixText);
                            if (span.suffixText.equals("link")) {
                                jsonObject.put("link", span.userId);
                                jsonObject.put("href", span.userName);
                            } else if (span.suffixText.equals("mention")) {
                                jsonObject.put("mention", span.userId);
                                jsonObject.put("userId", span.userName);
                            }
                            array.put(jsonObject);
                            lastSpanEnd = spanEnd;
                        }
                        //span后文本
                        JSONObject jsonObjectText = new JSONObject();
                        // The text after the last span, or the whole text when there are no spans.
                        jsonObjectText.put("text", spannableStringBuilder.subSequence(lastSpanEnd, spannableStringBuilder.length()));
                        jsonObjectText.put("type", "text");
                        if (!TextUtils.isEmpty(jsonObjectText.getString("text"))) {
                            array.put(jsonObjectText);
                        }
                    }

                    if (!TextUtils.isEmpty(item.text) && texts != null) {
                        texts.add(item.text);
                    }
                } else if (itemView instanceof DataCardViewGroup) {
                    // This branch is tested before the generic ViewGroup one, so a card that is
                    // also a ViewGroup is not read as a media block.
                    item.cardInfo = ((DataCardViewGroup) itemView).getCardInfo();
                    JSONObject jsonObject = new JSONObject();
                    // Card type 4 takes its id from getGoodsId and every other type from
                    // getOtherId, both under the same otherId key.
                    if (item.cardInfo.getCardType() == 4) {
                        jsonObject.put("otherId", item.cardInfo.getGoodsId());
                    } else {
                        jsonObject.put("otherId", item.cardInfo.getOtherId());
                    }
                    jsonObject.put("type", EditItemType.CARD.getValue());
                    jsonObject.put("cardType", item.cardInfo.getCardType());
                    if (isLocalUrl)
                        jsonObject.put("localurl", item.localUrl);

                    array.put(jsonObject);

                } else if (itemView instanceof ViewGroup) {
                    // Any other ViewGroup is assumed to be a media block from createImageView,
                    // holding edit_imageView, videoIv and pic_descript; a layout without them
                    // throws and the whole build returns null.
                    DataImageView item_image = (DataImageView) itemView.findViewById(R.id.edit_imageView);
                    View iv = itemView.findViewById(R.id.videoIv);
                    EditText pic_descript = (EditText) itemView.findViewById(R.id.pic_descript);
                    // Video is told apart from image only by whether the videoIv icon is visible,
                    // as set when the block was created.
                    boolean isVideo = iv.getVisibility() == View.VISIBLE ? true : false;
                    item.note = pic_descript.getText().toString();
                    item.mediaInfo = item_image.getUploadBean();
                    if (isVideo) {
                        item.videoUrl = item_image.getUploadBean().url;
                    } else {
                        item.imageUrl = item_image.getUploadBean().url;
                    }
                    item.localUrl = item_image.getUploadBean().localPath;

                    JSONObject jsonObject = new JSONObject();
                    // An image needs a remote URL, or a local path when it is not a video; a block
                    // with neither URL nor local path is left out of the array.
                    if (!TextUtils.isEmpty(item.imageUrl) || (!TextUtils.isEmpty(item.localUrl) && !isVideo)) {// 有图片标签，并且没有视频标签

                        jsonObject.put("image", item.imageUrl);
                        jsonObject.put("type", "image");
                        jsonObject.put("note", item.note);
                        if (isLocalUrl)
                            jsonObject.put("localurl", item.localUrl);
                        array.put(jsonObject);
                    } else if (!TextUtils.isEmpty(item.videoUrl) || (!TextUtils.isEmpty(item.localUrl) && isVideo)) {

                        jsonObject.put("video", item.videoUrl);
                        jsonObject.put("type", "video");
                        jsonObject.put("note", item.note);
                        if (isLocalUrl)
                            jsonObject.put("localurl", item.localUrl);
                        array.put(jsonObject);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("dev", "buildJsonData failed", e);
            return null;
        }
        Log.e("dev", "  editJsonData=======================" + array.toString());
        return array.toString();
    }

    /**
     * Returns null here, and subclasses inflate the card layout; a null result makes
     * createCardViewFromInfo return null too.
     */
    public ViewGroup createCardView() {
        return null;
    }

    public ViewGroup createCardViewFromInfo(RichEditCardInfo info) {
        ViewGroup cardView = createCardView();
        if (cardView instanceof DataCardViewGroup) {
            DataCardViewGroup dataCardViewGroup = (DataCardViewGroup) cardView;
            dataCardViewGroup.setCardInfo(info);
            // The first flag is true only when this object is a RichTextEditor instance.
            dataCardViewGroup.setData(this instanceof RichTextEditor, null, null, true);
        }
        return cardView;
    }

    public ViewGroup createMediaView(MediaInfo mediaInfo, boolean video) {

        // createImageView must be overridden; the base version returns null, and the lookups below
        // would then throw.
        ViewGroup cardViewGroup = createImageView(video);
        TextView durationTextView = cardViewGroup.findViewById(R.id.durationTv);
        DataImageView imageView = cardViewGroup.findViewById(R.id.edit_imageView);
        // The sizes change mediaInfo itself, so the caller's object keeps the scaled values.
        // Example with maxWidth 1000: an 800x600 item is wider than 500, so its height becomes
        // 600*1000/800 = 750 and its width 1000; a 400x300 item is kept as is; an unknown 0x0 size
        // becomes 500x500.
        if (mediaInfo.width != 0 || mediaInfo.height != 0) {
            if (mediaInfo.width > maxWidth / 2) {
                mediaInfo.height = mediaInfo.height * maxWidth / mediaInfo.width;
                mediaInfo.width = maxWidth;
            }

        } else {
            mediaInfo.height = maxWidth / 2;
            mediaInfo.width = maxWidth / 2;
        }
        // Videos are also capped at 335dp tall, with the width shrunk in proportion: if 335dp is
        // 1005 px, a 1000x2010 frame becomes 500x1005.
        if (video && mediaInfo.height > DisplayUtil.dpToPx(335)) {
            mediaInfo.width = mediaInfo.width * DisplayUtil.dpToPx(335) / mediaInfo.height;
            mediaInfo.height = DisplayUtil.dpToPx(335);
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mediaInfo.width;
        layoutParams.height = mediaInfo.height;
        imageView.setLayoutParams(layoutParams);

        TextView descriptTextView = cardViewGroup.findViewById(R.id.pic_descript);
        // In edit mode the description text, plus a hint for video, is set without touching
        // visibility; in display mode the field is hidden when the description is empty.
        if (canEdit) {
            descriptTextView.setText(mediaInfo.description);

            if (video) {
                descriptTextView.setHint("点击添加视频描述(最多50字)");
            }
        } else {
            if (TextUtils.isEmpty(mediaInfo.description)) {
                descriptTextView.setVisibility(GONE);
            } else {
                descriptTextView.setVisibility(VISIBLE);
                descriptTextView.setText(mediaInfo.description);
            }
        }

        if (!TextUtils.isEmpty(mediaInfo.localPath)) {
            if (video) {
                // Picks the video frame time used for the thumbnail: 3000 for durations over
                // 30000, half the duration when it is 1 to 30, and 2000 otherwise. Example: a
                // duration of 20 gives 10.
                int time = 2000;
                if (mediaInfo.duration > 30 * 1000) {
                    time = 3000;
                } else if (mediaInfo.duration <= 30 && mediaInfo.duration > 0) {
                    time = (int) (mediaInfo.duration) / 2;
                }
                // Glide refuses to start a load for a destroyed Activity, so loads are skipped
                // unless the context is a live Activity.
                if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {

                    Glide.with(getContext())
                            .setDefaultRequestOptions(new RequestOptions().frame(time))
                            .load(new File(mediaInfo.localPath))
                            .into(imageView);
                }
            } else {
                if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                    Glide.with(getContext())
                            .load(new File(mediaInfo.localPath))
                            .into(imageView);
                }
            }
        } else {
            if (video) {
                if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {

                    // A remote video loads a still frame through a snapshot query appended to its
                    // URL, and falls back to the default image on error.
                    Glide.with(getContext())
                            .load(mediaInfo.url + "?x-oss-process=video/snapshot,t_2000,f_jpg,m_fast,ar_auto")
                            .error(R.drawable.bb_default_image_bg_big)
                            .into(imageView);
                }
            } else {
                if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                    Glide.with(getContext())
                            .load(mediaInfo.url)
                            .error(R.drawable.bb_default_image_bg_big)
                            .into(imageView);
                }
            }
        }
        ViewStyleUtil.applyRoundCorner(imageView, 4);
        if (video) {
            showDuration(mediaInfo.duration, durationTextView);
        }
        // The cast requires mediaInfo to be an UploadBean at runtime; buildJsonData later reads
        // url and localPath back from this bean.
        imageView.setUploadBean((UploadBean) mediaInfo);

        viewGroups.add(cardViewGroup);

        return cardViewGroup;
    }

    public void showDuration(long duration, TextView durationTextView) {
        // The duration is in milliseconds and is shown as elapsed time, so 95000 becomes 01:35; a
        // zero or negative value leaves the label's visibility unchanged.
        if (duration > 0) {
            durationTextView.setVisibility(View.VISIBLE);
            durationTextView.setText((DateUtils.formatElapsedTime(duration / 1000)));
        }
    }

    /**
     * Returns null here; subclasses inflate the media layout with the ids that createMediaView and
     * buildJsonData look up.
     */
    public ViewGroup createImageView(boolean video) {
        return null;
    }

    /**
     * 渲染整个布局
     *
     * @param richTextList 编辑内容项
     * @param clickListener 卡片及图片/视频点击回调
     * @param linkClickListener 文本链接点击回调
     */
    public void renderItems(List<EditorItem> richTextList, ItemClickListener clickListener, LinkClickListener linkClickListener) {
    }


}
