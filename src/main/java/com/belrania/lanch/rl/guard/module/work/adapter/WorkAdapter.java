/*
 * Decorates function modules with data from the main_work_space XML resource. getWorkContents
 * indexes every child module of each group by module id. It then walks the XML and, for each
 * content tag whose id matches, sets that module's icon resource and jump class name in place.
 * Modules with no matching tag keep their values, and tags with unknown ids are skipped.
 */
package com.belrania.lanch.rl.guard.module.work.adapter;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.account.mode.FunctionModule;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkAdapter {

    public static void getWorkContents(Context context, List<FunctionModule> originals) throws Exception {
        Map<String, FunctionModule> hash = new HashMap<>();
        for (FunctionModule group : originals) {
            List<FunctionModule> modules = group.getModules();
            for (FunctionModule module : modules) {
                // If two children share an id, the later one wins, and only it is decorated.
                hash.put(module.getModuleId(), module);
            }
        }
        XmlResourceParser parser = context.getResources().getXml(R.xml.main_work_space);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            // getName is null for non-tag events, so the switch runs only on start tags.
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                switch (tagName) {
                    case "content":
                        String id = parser.getAttributeValue(null, "id");
                        FunctionModule module = hash.get(id);
                        if (module != null) {
                            // Gives 0 when the icon attribute is missing; the grid adapter treats
                            // 0 as no icon.
                            int icon = parser.getAttributeResourceValue(null, "icon", 0);
                            String cls = parser.getAttributeValue(null, "className");
                            module.setIconId(icon);
                            module.setJumpClass(cls);
                        }
                        break;
                }
            }
            eventType = parser.next();
        }
        parser.close();
    }


}
