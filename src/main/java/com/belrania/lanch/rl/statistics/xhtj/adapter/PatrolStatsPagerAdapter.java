/*
 * Provides one patrol-statistics fragment page per administrative level, from mLevel up to but not
 * including mMinLevel, and titles each page by its level. setData or clear resets the level range,
 * drops cached fragments and notifies the pager. getItemPosition then makes the pager discard
 * every old page. Fragments are cached by position, so repeated getItem calls for one position
 * return the same instance until the next reset.
 */
package com.belrania.lanch.rl.statistics.xhtj.adapter;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.ui.StatsPatrolItemFragment;

public class PatrolStatsPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private String mAdcd, mYear;
    private int mLevel;
    private int mMinLevel;
    private SparseArray<StatsPatrolItemFragment> mFragments = new SparseArray<>();

    public PatrolStatsPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the visible page's fragment is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    public void setData(String adcd, String year, int level, int minLevel) {
        mFragments.clear();
        mAdcd = adcd;
        mYear = year;
        mLevel = level;
        mMinLevel = minLevel;
        notifyDataSetChanged();
    }

    public void clear() {
        mLevel = 0;
        mMinLevel = 0;
        mFragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public StatsPatrolItemFragment getItem(int position) {
        StatsPatrolItemFragment fragment = mFragments.get(position);
        if (fragment == null) {
            // The page's level is mLevel plus position. For example, mLevel 2 at position 1
            // creates a fragment for level 3 and passes the index 1 along too.
            fragment = StatsPatrolItemFragment.newInstance(mAdcd, mLevel + position, position, mYear);
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Pages equal mMinLevel minus mLevel. For example, level 2 and minLevel 5 give three
        // pages, for levels 2, 3 and 4. An equal or inverted range gives zero, which is also what
        // clear produces.
        return mMinLevel < mLevel ? 0 : mMinLevel - mLevel;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same level mapping as getItem, so page 0 is titled by mLevel itself.
        int level = mLevel + position;
        switch (level) {
            case 1: {
                return mContext.getString(R.string.stats_patrol_province_level);
            }
            case 2: {
                return mContext.getString(R.string.stats_patrol_city_level);
            }
            case 3: {
                return mContext.getString(R.string.stats_patrol_county_level);
            }
            case 4: {
                return mContext.getString(R.string.stats_patrol_town_level);
            }
            case 5: {
                return mContext.getString(R.string.stats_patrol_village_level);
            }
            default:
                // Levels outside 1 to 5 get no title.
                return null;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE forces every page to be recreated after notifyDataSetChanged, so
        // a new area or year is never shown in a stale fragment.
        return PagerAdapter.POSITION_NONE;
    }
}
