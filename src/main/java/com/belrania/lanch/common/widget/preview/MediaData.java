package com.belrania.lanch.common.widget.preview;

import java.io.Serializable;

/**
 * One picture or video to preview: its address and, for a video, the address of its poster.
 */
public class MediaData implements Serializable {

    public enum MimeType {
        IMAGE, VIDEO
    }

    private String path;
    private String thumbUrl;
    private MimeType mimeType = MimeType.IMAGE;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeType mimeType) {
        this.mimeType = mimeType;
    }
}
