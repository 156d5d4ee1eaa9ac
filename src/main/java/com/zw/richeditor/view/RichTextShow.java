/*
 * Shows rich content read-only by overriding the base factory methods to inflate card and media
 * layouts with their close buttons hidden. renderItems walks a list of editor items and appends a
 * card, a link-parsed text view or a media block to the shared container for each one. Card and
 * media blocks forward clicks to an ItemClickListener, while text links report to a
 * LinkClickListener.
 */
package com.zw.richeditor.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.richeditor.R;
import com.zw.richeditor.bean.RichEditCardInfo;

import com.renvonex.middleware.util.DisplayUtil;
import lib.richtext.editor.common.EditItemType;
import lib.richtext.editor.link.LinkClickListener;
import lib.richtext.editor.link.TextHelper;
import lib.richtext.editor.listener.ItemClickListener;
import lib.richtext.editor.model.EditorItem;
import lib.richtext.editor.model.MediaInfo;

import java.util.List;

public class RichTextShow extends RichTextEditorBase {
    public RichTextShow(Context context) {
        this(context, null);
    }

    public RichTextShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup createCardView() {
        ViewGroup contentItem = (ViewGroup) inflater.inflate(R.layout.bb_editor_card, null);
        // Display mode hides the card's close button.
        contentItem.findViewById(R.id.card_close).setVisibility(GONE);
        return contentItem;
    }

    @Override
    public ViewGroup createImageView(boolean video) {
        ViewGroup contentItem = (ViewGroup) inflater.inflate(R.layout.bb_edit_imageview, null);
        View image_close = contentItem.findViewById(R.id.image_close);
        ImageView iv = (ImageView) contentItem.findViewById(R.id.videoIv);
        image_close.setVisibility(GONE);
        if (video) {
            // The visibility of this icon is what buildJsonData uses to tell video blocks from
            // image blocks.
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        return contentItem;
    }

    public TextView createTextView(int hasDeleteImage) {
        TextView textView = (TextView) inflater.inflate(R.layout.bb_editor_edittext_show, null);
        // LinkMovementMethod is needed for the clickable spans from parseLinks to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // hasDeleteImage is used as the top and bottom padding in pixels; addTextView passes 0.
        textView.setPadding(horizontalPadding, hasDeleteImage, horizontalPadding, hasDeleteImage);
        textView.setLineSpacing((float) DisplayUtil.dpToPx(6), 1.0f);
        return textView;
    }

    public ViewGroup addCardView(final RichEditCardInfo info, final ItemClickListener listener) {

        ViewGroup dataCardViewGroup = createCardViewFromInfo(info);
        container.addView(dataCardViewGroup);
        dataCardViewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the click is then ignored.
                if (listener != null) {
                    listener.onCardClick(info);
                }
            }
        });
        return dataCardViewGroup;
    }

    public ViewGroup addMediaView(final MediaInfo mediaInfo, boolean Video, final ItemClickListener listener) {
        // createMediaView also scales mediaInfo in place and records the block in viewGroups.
        final ViewGroup mediaContainer = createMediaView(mediaInfo, Video);
        container.addView(mediaContainer);
        mediaContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMediaClick(mediaInfo);
                }
            }
        });
        return mediaContainer;
    }

    public TextView addTextView(CharSequence text, final LinkClickListener listener) {
        TextView editText = createTextView(0);
        // Links in the text become spans coloured font_blue that report to the given listener.
        text = TextHelper.parseLinks(text, getResources().getColor(R.color.font_blue), listener);

        editText.setText(text);

        container.addView(editText);
        return editText;
    }

    @Override
    public void renderItems(List<EditorItem> richTextList, final ItemClickListener clickListener, LinkClickListener linkClickListener) {
        EditorItem item;
        // Null or empty input leaves the container unchanged; existing blocks are not cleared, so
        // calling this twice appends the blocks twice.
        if (richTextList == null || richTextList.isEmpty()) {
            return;
        }
        for (int index = 0; index < richTextList.size(); index++) {
            item = richTextList.get(index);
            // The checks run in order: card type first, then any text, then media. An item with
            // both text and a media URL shows only its text, and items with none of these are
            // skipped.
            if (EditItemType.CARD.getValue().equals(item.type)) {
                addCardView(item.cardInfo, clickListener);
            } else if (!TextUtils.isEmpty(item.text)) {
                addTextView(item.text, linkClickListener);
            } else if (!TextUtils.isEmpty(item.imageUrl) || !TextUtils.isEmpty(item.videoUrl)) {
                // A non-empty videoUrl marks the item as video, even when imageUrl is also set.
                addMediaView(item.mediaInfo, !TextUtils.isEmpty(item.videoUrl), clickListener);
            }
        }
    }
}
