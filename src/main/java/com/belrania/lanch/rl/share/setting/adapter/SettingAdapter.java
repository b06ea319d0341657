/*
 * Builds the settings entries from the XML resource that the RlApplication names, reading it once
 * from start to end with a pull parser. Each setting element becomes a SettingContent, in document
 * order. The subtitle of the type 5 entry is replaced by the cache size at read time, so the list
 * must be rebuilt to show a new size.
 */
package com.belrania.lanch.rl.share.setting.adapter;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.format.Formatter;

import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.setting.mode.SettingContent;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the settings list of the application (its settingContentXml): each setting element gives
 * title, subTitle, type and icon. The clear-cache entry (type 5) shows the size of the caches.
 */
public class SettingAdapter {

    public static List<SettingContent> getSettingContents(Context context) throws Exception {
        List<SettingContent> contents = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(RlApplication.getInstance().settingContentXml());
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "setting".equals(parser.getName())) {
                    // A missing type attribute gives -1. Likewise, a missing icon gives 0 and a
                    // missing subTitle becomes an empty string when the entry is built.
                    int type = parser.getAttributeIntValue(null, "type", -1);
                    String subTitle = parser.getAttributeValue(null, "subTitle");
                    if (type == 5) {
                        // Formatter.formatFileSize turns the byte count into a short size text for
                        // the context's locale. Any subTitle written in the XML for this type is
                        // ignored.
                        subTitle = Formatter.formatFileSize(context, Share.cacheSize());
                    }
                    contents.add(new SettingContent(parser.getAttributeValue(null, "title"),
                            subTitle == null ? "" : subTitle, type, parser.getAttributeResourceValue(null, "icon", 0)));
                }
            }
        } finally {
            // Closing in finally releases the parser even when next() throws an
            // XmlPullParserException or IOException; the exception still propagates out of the
            // method.
            parser.close();
        }
        return contents;
    }
}
