/*
 * Parses the guide XML into parallel pages and icons lists, then gives them to a ViewPager through
 * GuideAdapter, which inflates one item view per position. The start button shows only on the last
 * page. It calls startMain, which records that the first start is done, asks the application to
 * open the main screen and finishes.
 */
package com.belrania.lanch.rl.share.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide of the first start: one page for each guid element of the application's
 * guidContentXml (title, content, icon); the last page's button ends the first start and opens
 * the main screen.
 */
public class GuideActivity extends BaseActivity {
    /**
     * Each entry is {title, content}, index-aligned with icons.
     */
    private final List<String[]> pages = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_guide);
        XmlResourceParser parser = getResources().getXml(RlApplication.getInstance().guidContentXml());
        try {
            // Walks every parse event; only start tags named guid add a page, other elements are
            // skipped, and a missing title or content attribute comes back as null.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "guid".equals(parser.getName())) {
                    pages.add(new String[]{parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "content")});
                    // The icon is 0 when the attribute is absent or is not a resource reference.
                    icons.add(parser.getAttributeResourceValue(null, "icon", 0));
                }
            }
        } catch (Exception e) {
            // On a parse error pages is emptied, so getCount returns 0 and no page shows.
            pages.clear();
        } finally {
            // Closed in finally, so the parser is released on both success and error.
            parser.close();
        }
        ViewPager pager = findViewById(R.id.vp_guide);
        pager.setAdapter(new GuideAdapter());
    }

    private void startMain() {
        // Stored before opening main, so any later start sees isFirst as false.
        AppHelper.setFirst(false);
        RlApplication.getInstance().toMain();
        finish();
    }

    @Override
    protected void requestBusiness() {

    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_rl_share_guide_item, container, false);
            ((ImageView) page.findViewById(R.id.img_guide_icon)).setImageResource(icons.get(position));
            ((TextView) page.findViewById(R.id.tv_guide_title)).setText(pages.get(position)[0]);
            ((TextView) page.findViewById(R.id.tv_guide_content)).setText(pages.get(position)[1]);
            View start = page.findViewById(R.id.btn_guide_start);
            // With 3 pages, the button shows on position 2 and is gone on positions 0 and 1.
            start.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            start.setOnClickListener(v -> startMain());
            // PagerAdapter expects the page added to the container here and removed again in
            // destroyItem.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
