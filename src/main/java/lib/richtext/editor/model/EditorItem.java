package lib.richtext.editor.model;

import com.zw.richeditor.bean.RichEditCardInfo;

/** One item of a rich text: a text, a card, or an image or video with its note. */
public class EditorItem {
    public String type;
    public String text;
    public String imageUrl;
    public String videoUrl;
    public String localUrl;
    public String note;
    public MediaInfo mediaInfo;
    public RichEditCardInfo cardInfo;
}
