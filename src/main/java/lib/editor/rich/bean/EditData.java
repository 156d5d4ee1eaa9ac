package lib.editor.rich.bean;

import com.zw.richeditor.bean.RichEditCardInfo;

/** One item put back into the editor: a text, a card, or a picture/video. */
public class EditData {
    public String type;
    public String text;
    public String imagePath;
    public String videoPath;
    public UploadBean uploadBean;
    public RichEditCardInfo cardInfo;
}
