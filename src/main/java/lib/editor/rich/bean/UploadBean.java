package lib.editor.rich.bean;

import lib.richtext.editor.model.MediaInfo;

/** A picture or video in the editor with its upload state: 0 uploading, 1 done, 2 failed. */
public class UploadBean extends MediaInfo {
    public int status;
    public int progress;
}
