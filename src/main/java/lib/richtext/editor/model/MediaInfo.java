package lib.richtext.editor.model;

import java.io.Serializable;

/** An image or video of a rich text: its address or local file, size, length and note. */
public abstract class MediaInfo implements Serializable {
    public String url;
    public String localPath;
    public String description;
    public int width;
    public int height;
    public long duration;
}
