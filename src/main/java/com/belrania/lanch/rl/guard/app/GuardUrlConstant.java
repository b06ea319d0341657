/*
 * Relative endpoint paths, added to those inherited from UrlConstant; callers prepend a host.
 */
package com.belrania.lanch.rl.guard.app;

import com.belrania.lanch.rl.share.repository.UrlConstant;

public class GuardUrlConstant extends UrlConstant {

    /**
     * Ends with "id=", so the caller appends the article id, as HomeFragment does after the CMS
     * host.
     */
    public static final String newsUrl = "/appview?id=";

    public static final String findHomeWqWarningList  = "/monitor/dtjc/stationwqddatacontroller/findHHWqdtimedatalist";

    public static final String homeImageUri = "/lhcenter/api/v1/oss/";

    public static final String homeNewsList = "/module/findIndexData";

    public static final String findMoreNewsList = "/module/findMoreArticlePageList";

    public static final String findMoreArticlePageListByBannerIds = "/module/findMoreArticlePageListByBannerids";

    public static final String findImgAndTvNewsList = "/module/findImgAndTvArticleDataList";

    public static final String findOtherNewsLists = "/module/findOtherArticleDataLists";

}
