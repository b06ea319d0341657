package com.belrania.rl.info.hhcx.mode;

import java.util.List;

/**
 * The results (河湖成效) of one river: its pictures, its videos and its documents.
 */
public class HhcxDetail {
    private List<HhcxBean> imgList;
    private List<HhcxBean> videoList;
    private List<HhcxBean> pdfList;

    public List<HhcxBean> getImgList() {
        return imgList;
    }

    public List<HhcxBean> getVideoList() {
        return videoList;
    }

    public List<HhcxBean> getPdfList() {
        return pdfList;
    }

    /**
     * One picture (articleContent is its address), video (bannerType 2: articleContent is the
     * video, thumbnailUrl the OSS id of its poster) or document (articleContent is the file).
     */
    public static class HhcxBean {
        private String articleNm;
        private String articleContent;
        private int bannerType;
        private String thumbnailUrl;
        private String modifyTm;

        public String getArticleNm() {
            return articleNm;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public int getBannerType() {
            return bannerType;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getModifyTm() {
            return modifyTm;
        }
    }
}
