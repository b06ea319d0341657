/*
 * Turns a ViewPager and an Indicator into a looping banner that advances by itself. setAdapter
 * must come before paging. It installs a PagerAdapter that repeats the pages many times, so
 * swiping has far to go before an end. It maps each pager position back to a page with position %
 * count and keeps the indicator on the same page. A main-thread Handler advances one page per
 * interval while auto-play is on, skipping turns while a finger is down. The
 * IndicatorViewPagerAdapter's notifyDataSetChanged reaches the pager and the indicator through the
 * observer that setAdapter installs.
 */
package com.belrania.lanch.rl.share.widget.rotation.indicator;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner: pages that loop without end and turn by themselves, with an indicator of the page
 * shown. A touch holds the turning until it ends.
 */
public class BannerComponent {

    /**
     * The pages and tabs of a banner; notifyDataSetChanged shows a changed list.
     */
    public abstract static class IndicatorViewPagerAdapter {
        /**
         * Set by BannerComponent.setAdapter; until then, notifyDataSetChanged does nothing.
         */
        private Runnable observer;

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public void notifyDataSetChanged() {
            if (observer != null) observer.run();
        }
    }

    /**
     * Laps of the pages a loop starts in the middle of, so it can go either way.
     */
    private static final int LAPS = 1000;

    private final Indicator indicator;
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IndicatorViewPagerAdapter adapter;
    /**
     * Milliseconds between turns, and also the first delay after startAutoPlay. A new value
     * applies from the next post.
     */
    private long autoPlayTime = 3000;
    private boolean playing;
    private boolean touching;

    /**
     * Reposts itself after each run while playing, so a single chain keeps going. A touch or a
     * single page only skips that turn; it does not end the chain.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (playing && !touching && count() > 1) {
                // Moves forward by one pager position; position % count gives the page, so with 3
                // pages position 3001 shows page 2.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            if (playing) {
                handler.postDelayed(this, autoPlayTime);
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (count() > 0) {
                    // Maps the pager position to a page index; with 4 pages, position 4005 is page
                    // 1.
                    BannerComponent.this.indicator.setCurrentItem(position % count());
                }
            }
        });
        viewPager.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // Only down and move count as touching; up, cancel and every other action clear the
            // flag. Returning false leaves the pager to handle the event as usual.
            touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            return false;
        });
        if (indicatorClickable && indicator instanceof ViewGroup) {
            ViewGroup tabs = (ViewGroup) indicator;
            // Only tabs added after this listener is set get a click handler. Each handler uses
            // the tab's index among the indicator's children as the page number.
            tabs.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    child.setOnClickListener(v -> setCurrentItem(tabs.indexOfChild(v), true));
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }

    public void setAdapter(IndicatorViewPagerAdapter adapter) {
        this.adapter = adapter;
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                // With more than one page, the pager gets 2 × LAPS copies, so 3 pages give 6000
                // positions. With one page or none, the count is used as is, without repetition.
                return count() > 1 ? count() * LAPS * 2 : count();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each position gets a newly built page with no view to reuse, and the modulo
                // picks the real page.
                View page = BannerComponent.this.adapter.getViewForPage(position % count(), null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so a changed list is shown in full.
                return POSITION_NONE;
            }
        };
        // Runs when the caller's adapter reports a change, refreshing first the pager and then the
        // indicator.
        adapter.observer = () -> {
            pages.notifyDataSetChanged();
            indicator.setAdapter(adapter);
        };
        // After this, the pager sits at position 0 until setCurrentItem moves it into the middle
        // lap, where swiping back works too.
        viewPager.setAdapter(pages);
        indicator.setAdapter(adapter);
    }

    public void setAutoPlayTime(long autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
    }

    public void startAutoPlay() {
        // Guarded so that repeated calls don't post a second chain of turns.
        if (!playing) {
            playing = true;
            handler.postDelayed(turn, autoPlayTime);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        // Removes the pending turn as well as clearing the flag, so no turn already posted fires
        // afterwards.
        handler.removeCallbacks(turn);
    }

    /**
     * Shows the page of that item in the middle of the loop.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Jumps into the middle lap: with 3 pages and LAPS 1000, item 2 goes to position 3002 of
        // 6000. With one page or none, the item is used directly.
        int lap = count() > 1 ? count() * LAPS : 0;
        viewPager.setCurrentItem(lap + item, smoothScroll);
        if (count() > 0) {
            // Also set directly, because onPageSelected may not fire when the pager is already at
            // that position.
            indicator.setCurrentItem(item);
        }
    }

    private int count() {
        // A missing adapter counts as no pages, which keeps turns and indicator updates from
        // acting before setAdapter.
        return adapter == null ? 0 : adapter.getCount();
    }
}
