/*
 * Flattens a list of news groups into one RecyclerView list in which each group gives a header row
 * followed by one row per content item, so a group with n contents takes n + 1 positions. Every
 * position lookup (type, group, content, last-in-group and click) walks the groups from the start
 * with the same counter, so they all agree on the layout as long as groups does not change between
 * notifications. A header whose showBannerId equals WARN_FLAG is drawn as a water-quality warning
 * card built from the separate warnings list instead of a plain title. Clicks on a header's more
 * link, on content rows and on the warning card's total area all go to one OnItemClickListener,
 * identified by group index and by index within the group.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.DateTimeHelper;
import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.mode.NewsContent;
import com.belrania.lanch.rl.guard.module.home.mode.NewsGroup;
import com.belrania.lanch.rl.guard.module.home.mode.WqWarning;

import java.util.ArrayList;
import java.util.List;

public class HomeOtherNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //分组类型展示
    public final static int NEWS_SECTION = 0x00;
    //新闻相关列表
    public final static int NEWS_ITEM = 0x01;
    //水情情报
    public final static int NEWS_WARN = 0x02;
    //水情情报更多展示标识
    public final static String WARN_FLAG = "szjs";

    /**
     * Held by reference and not copied, so any change to this list or to a group's contents must
     * be followed by a notify call, or the counted positions fall out of step with RecyclerView's.
     */
    private List<NewsGroup> groups;
    private LayoutInflater mInflater;
    /**
     * Read only by the warning card, which receives the whole list whichever group the card
     * belongs to.
     */
    private List<WqWarning> warnings;
    private Context mContext;
    /**
     * May stay null; every dispatch checks it first, so clicks are dropped when no listener is
     * set.
     */
    private OnItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;

    public HomeOtherNewsAdapter(List<NewsGroup> groups, List<WqWarning> warnings, Context mContext) {
        this.groups = groups;
        this.warnings = warnings;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    /**
     * Headers report their group index, content rows report the group index and the index inside
     * that group's contents, and onWarmItemClick carries no index at all.
     */
    public interface OnItemClickListener {
        public void onNewsContentSectionItemClick(int group);

        public void onNewsListContentItemClick(int group, int position);

        public void onWarmItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, that is from typeWithPosition; any value other than
        // NEWS_SECTION or NEWS_WARN, NEWS_ITEM included, gets the content layout.
        if (viewType == NEWS_SECTION) {
            View view = mInflater.inflate(R.layout.layout_home_news_group, parent, false);
            viewHolder = new NewsGroupHolder(view);
        } else if (viewType == NEWS_WARN) {
            View view = mInflater.inflate(R.layout.layout_home_wq_warn, parent, false);
            viewHolder = new WqWarnHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.layout_home_news_item, parent, false);
            viewHolder = new NewsContentHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the same type that getItemViewType returned, so the casts below match the
        // holder created for this position.
        int positionType = typeWithPosition(position);
        switch (positionType) {
            case NEWS_SECTION:
                NewsGroupHolder groupHolder = (NewsGroupHolder) holder;
                NewsGroup newsGroup = sectionWithPosition(position);
                groupHolder.tvTitle.setText(newsGroup.getBannerName());
                break;
            case NEWS_ITEM:
                NewsContentHolder contentHolder = (NewsContentHolder) holder;
                NewsContent newsContent = contentWithPosition(position);
                contentHolder.tvContent.setText(newsContent.getArticleName());
                // sysTime is read with the full date-time pattern and shown with the date-only
                // pattern.
                String time = DateTimeHelper.dateStringFrom(newsContent.getSysTime(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");
                contentHolder.tvTime.setText(time);

                // The top marker shows only when upFlag is non-empty and exactly "0"; a missing
                // flag or any other value hides it. Both branches set the visibility because
                // holders are reused.
                if (Helper.isEmpty(newsContent.getUpFlag()) || !newsContent.getUpFlag().contentEquals("0"))
                    contentHolder.tvSetTop.setVisibility(View.GONE);
                else contentHolder.tvSetTop.setVisibility(View.VISIBLE);

                // The last content row of a group gets the spacer and the bottom divider instead
                // of the inner divider. All three views are set in both branches, so a recycled
                // row never keeps the other state.
                if (isGroupLastWithPosition(position)) {
                    contentHolder.viewSplit.setVisibility(View.GONE);
                    contentHolder.viewSpace.setVisibility(View.VISIBLE);
                    contentHolder.viewBottomSplit.setVisibility(View.VISIBLE);
                } else {
                    contentHolder.viewBottomSplit.setVisibility(View.GONE);
                    contentHolder.viewSpace.setVisibility(View.GONE);
                    contentHolder.viewSplit.setVisibility(View.VISIBLE);
                }
                break;
            case NEWS_WARN:
                WqWarnHolder wqWarnHolder = (WqWarnHolder) holder;
                // The card takes its title from the group at this header position but takes its
                // rows from the adapter-wide warnings list.
                NewsGroup section = sectionWithPosition(position);
                wqWarnHolder.changeData(section, warnings);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return typeWithPosition(position);
    }

    @Override
    public int getItemCount() {
        // Each group adds one header plus its contents; for example, groups with 2 and 3 contents
        // give 1+2+1+3 = 7 rows, and an empty group still gives its header row.
        return countWithGroup();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * target is the 1-based position and temp counts the rows used so far. If temp equals target
     * right after a header is counted, the header was clicked. If target falls within the next
     * contents.size() rows, the content index is target - temp - 1. With groups of 2 and 3
     * contents, position 5 (target 6) skips group 0 (temp becomes 3), counts the second header
     * (temp 4) and hits content index 1 of group 1. A position of -1 gives target 0, which matches
     * nothing, so no callback fires.
     */
    private void clickPosition(int position) {
        int target = position + 1;
        for (int i = 0, temp = 0; i < groups.size(); i++) {
            temp++;
            if (temp == target) {
                if (mItemClickListener != null) {
                    mItemClickListener.onNewsContentSectionItemClick(i);
                }
                break;
            } else if (target > temp && target <= temp + groups.get(i).getContents().size()) {
                int cPosition = target - temp - 1;
                if (mItemClickListener != null) mItemClickListener.onNewsListContentItemClick(i, cPosition);
                break;
            } else {
                temp += groups.get(i).getContents().size();
            }
        }
    }

    /**
     * Returns the group only when the position is a header row; a content row or a position past
     * the end gives null, so it is called only for NEWS_SECTION and NEWS_WARN positions.
     */
    private NewsGroup sectionWithPosition(int position) {
        int target = position + 1;
        for (int i = 0, temp = 0; i < groups.size(); i++) {
            temp++;
            if (temp == target) {
                return groups.get(i);
            } else if (target > temp && target <= temp + groups.get(i).getContents().size()) {
                return null;
            } else {
                temp += groups.get(i).getContents().size();
            }
        }
        return null;
    }

    private int countWithGroup() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count++;
            count += groups.get(i).getContents().size();
        }
        return count;
    }

    /**
     * Same walk as clickPosition. A header maps to NEWS_WARN or NEWS_SECTION according to its
     * showBannerId, and a content row maps to NEWS_ITEM. Positions beyond the count fall through
     * to NEWS_SECTION.
     */
    private int typeWithPosition(int position) {
        int target = position + 1;
        for (int i = 0, temp = 0; i < groups.size(); i++) {
            temp++;
            if (temp == target) {
                NewsGroup group = groups.get(i);
                if (WARN_FLAG.contentEquals(group.getShowBannerId())) {
                    return NEWS_WARN;
                } else
                    return NEWS_SECTION;
            } else if (target > temp && target <= temp + groups.get(i).getContents().size()) {
                return NEWS_ITEM;
            } else {
                temp += groups.get(i).getContents().size();
            }
        }
        return NEWS_SECTION;
    }

    /**
     * True only for a content row whose index within its group is the last one; headers and
     * positions past the end give false. With groups of 2 and 3 contents, position 2 (index 1 of
     * 2) and position 6 (index 2 of 3) are last.
     */
    private boolean isGroupLastWithPosition(int position) {
        int target = position + 1;
        for (int i = 0, temp = 0; i < groups.size(); i++) {
            temp++;
            if (temp == target) {
                return false;
            } else if (target > temp && target <= temp + groups.get(i).getContents().size()) {
                int index = target - temp - 1;
                int size = groups.get(i).getContents().size();
                if (size >= 0 && index == (size - 1)) return true;
                else return false;
            } else {
                temp += groups.get(i).getContents().size();
            }
        }
        return false;
    }

    /**
     * Counterpart of sectionWithPosition: returns the content at target - temp - 1 in the matching
     * group, and null for header rows or out-of-range positions. onBindViewHolder calls it only
     * for NEWS_ITEM positions.
     */
    private NewsContent contentWithPosition(int position) {
        int target = position + 1;
        for (int i = 0, temp = 0; i < groups.size(); i++) {
            temp++;
            if (temp == target) {
                return null;
            } else if (target > temp && target <= temp + groups.get(i).getContents().size()) {
                return groups.get(i).getContents().get(target - temp - 1);
            } else {
                temp += groups.get(i).getContents().size();
            }
        }
        return null;
    }

    /**
     * Only the more view of a header takes clicks; clickPosition turns the position into the group
     * index.
     */
    class NewsGroupHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvMore;

        public NewsGroupHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the position at click time, not the one at bind
                    // time, so the row still resolves correctly after earlier rows have moved.
                    int position = getAdapterPosition();
                    clickPosition(position);
                }
            });
        }
    }


    /**
     * The whole row takes clicks, and clickPosition resolves it to a group index and a content
     * index.
     */
    class NewsContentHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;
        TextView tvSetTop;
        View viewSplit;
        View viewBottomSplit;
        View viewSpace;

        public NewsContentHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSetTop = itemView.findViewById(R.id.tv_set_top);
            viewSplit = itemView.findViewById(R.id.view_split);
            viewBottomSplit = itemView.findViewById(R.id.view_bottom_split);
            viewSpace = itemView.findViewById(R.id.view_space);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    clickPosition(position);
                }
            });
        }
    }

    /**
     * Groups the views of one warning row slot; WqWarnHolder fills three of these in a fixed
     * order.
     */
    class StatisticsView {
        LinearLayout linear;
        TextView tvRvName;
        TextView tvDate;
        TextView tvState;
        TextView tvDl;
        TextView tvBad;
    }

    /**
     * Card with two panels: layNoContent shows a single status tip, and layContent shows a total
     * count and up to three warning rows.
     */
    class WqWarnHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTotal;
        LinearLayout layTotal;

        LinearLayout layContent;
        LinearLayout layNoContent;
        ImageView imgWarnState;
        TextView tvStateTipTitle;
        TextView tvStateTipContent;
        List<StatisticsView> views;

        public WqWarnHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            layTotal = itemView.findViewById(R.id.lay_total_item);
            tvTotal = itemView.findViewById(R.id.tv_total);
            layContent = itemView.findViewById(R.id.lay_warn_content);
            layNoContent = itemView.findViewById(R.id.lay_warn_no_content);
            imgWarnState = itemView.findViewById(R.id.img_warn_state);
            tvStateTipTitle = itemView.findViewById(R.id.tv_warn_state_tip_title);
            tvStateTipContent = itemView.findViewById(R.id.tv_warn_state_tip_conent);
            // Slots are added in the order 1, 2, 3, and changeContent fills slot i from warning i,
            // so only the first three warnings get a row.
            views = new ArrayList<>();
            StatisticsView view1 = new StatisticsView();
            view1.linear = itemView.findViewById(R.id.lay_wq_linear_info_1);
            view1.tvState = itemView.findViewById(R.id.tv_wq_1_state);
            view1.tvBad = itemView.findViewById(R.id.tv_wq_1_bad);
            view1.tvDl = itemView.findViewById(R.id.tv_wq_1_dl);
            view1.tvRvName = itemView.findViewById(R.id.tv_wq_river_1);
            view1.tvDate = itemView.findViewById(R.id.tv_wq_time_1);
            views.add(view1);

            StatisticsView view2 = new StatisticsView();
            view2.linear = itemView.findViewById(R.id.lay_wq_linear_info_2);
            view2.tvState = itemView.findViewById(R.id.tv_wq_2_state);
            view2.tvBad = itemView.findViewById(R.id.tv_wq_2_bad);
            view2.tvDl = itemView.findViewById(R.id.tv_wq_2_dl);
            view2.tvRvName = itemView.findViewById(R.id.tv_wq_river_2);
            view2.tvDate = itemView.findViewById(R.id.tv_wq_time_2);
            views.add(view2);

            StatisticsView view3 = new StatisticsView();
            view3.linear = itemView.findViewById(R.id.lay_wq_linear_info_3);
            view3.tvState = itemView.findViewById(R.id.tv_wq_3_state);
            view3.tvBad = itemView.findViewById(R.id.tv_wq_3_bad);
            view3.tvDl = itemView.findViewById(R.id.tv_wq_3_dl);
            view3.tvRvName = itemView.findViewById(R.id.tv_wq_river_3);
            view3.tvDate = itemView.findViewById(R.id.tv_wq_time_3);
            views.add(view3);

            // The total area is the card's only click target and carries no position or index.
            layTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onWarmItemClick();
                    }
                }
            });

        }

        /**
         * A single warning whose resultInFor is "全合格" or "未设置" switches the card to the tip panel;
         * these two cases differ only in the tip title text and in the enabled state of the tip
         * title and image. Any other single warning, and any list of zero or several warnings,
         * goes to the row panel.
         */
        private void changeData(NewsGroup group, List<WqWarning> dts) {
            if (dts.size() == 1) {
                WqWarning wqWarning = dts.get(0);
                if (!Helper.isEmpty(wqWarning.getResultInFor()) && wqWarning.getResultInFor().contentEquals("全合格")) {
                    layNoContent.setVisibility(View.VISIBLE);
                    layContent.setVisibility(View.GONE);
                    tvTitle.setEnabled(false);
                    tvStateTipTitle.setEnabled(true);
                    tvStateTipTitle.setText("恭喜");
                    tvStateTipContent.setText(wqWarning.getShowInFor());
                    imgWarnState.setEnabled(true);
                } else if (!Helper.isEmpty(wqWarning.getResultInFor()) && wqWarning.getResultInFor().contentEquals("未设置")) {
                    layNoContent.setVisibility(View.VISIBLE);
                    layContent.setVisibility(View.GONE);
                    tvTitle.setEnabled(false);
                    tvStateTipTitle.setEnabled(false);
                    tvStateTipTitle.setText("提醒！");
                    tvStateTipContent.setText(wqWarning.getShowInFor());
                    imgWarnState.setEnabled(false);
                } else {
                    changeContent(group, dts);
                }
            } else {
                changeContent(group, dts);
            }
        }

        /**
         * tvTotal shows the full count even when there are more than three warnings; for example,
         * 5 warnings show "5" with only the first three rows visible, and 0 warnings show "0" with
         * every row hidden.
         */
        private void changeContent(NewsGroup group, List<WqWarning> dts) {
            layNoContent.setVisibility(View.GONE);
            layContent.setVisibility(View.VISIBLE);
            tvTitle.setEnabled(true);
            tvTitle.setText(group.getBannerName());
            tvTotal.setText(String.format("%d", dts.size()));

            for (int i = 0; i < views.size(); i++) {
                StatisticsView view = views.get(i);
                WqWarning wqWarning = i < dts.size() ? dts.get(i) : null;
                if (wqWarning != null) {
                    view.linear.setVisibility(View.VISIBLE);
                    view.tvRvName.setText(wqWarning.getHhName());
                    // policeDate is parsed with a pattern that includes milliseconds; an empty
                    // result clears the text so a recycled row does not keep an older date.
                    String time = DateTimeHelper.dateStringFrom(wqWarning.getPoliceDate(), "yyyy-MM-dd HH:mm:ss.SSS","yyyy-MM-dd");
                    if (!Helper.isEmpty(time)) {
                        view.tvDate.setText(time);
                    } else {
                        view.tvDate.setText("");
                    }
                    // "类" is removed, and an empty value or "未录入数据" becomes "-". For example, "Ⅲ类"
                    // becomes "Ⅲ" and takes the last branch, while ">Ⅴ类" becomes ">Ⅴ".
                    String state = wqWarning.getShowInFor() == null ? "" : wqWarning.getShowInFor();
                    state = state.replace("类", "");
                    if (Helper.isEmpty(state) || state.contentEquals("未录入数据"))
                        state = "-";
                    // Every branch below sets tvDl, tvBad and the state's text, selected flag and
                    // enabled flag, so nothing carries over from an earlier binding. ">Ⅴ" and "劣Ⅴ"
                    // both display "Ⅴ" with tvBad visible, "Ⅴ" and "-" display as they are, and
                    // only these four are selected.
                    if (state.contentEquals(">Ⅴ") || state.contentEquals("Ⅴ") || state.contentEquals("-")) {
                        view.tvDl.setVisibility(View.GONE);
                        view.tvState.setEnabled(true);
                        if (state.contentEquals(">Ⅴ")) {
                            view.tvState.setText("Ⅴ");
                            view.tvBad.setVisibility(View.VISIBLE);
                        } else {
                            view.tvState.setText(state);
                            view.tvBad.setVisibility(View.INVISIBLE);
                        }
                        view.tvState.setSelected(true);
                    } else if (state.contentEquals("劣Ⅴ")) {
                        view.tvDl.setVisibility(View.GONE);
                        view.tvState.setEnabled(true);
                        view.tvState.setText("Ⅴ");
                        view.tvBad.setVisibility(View.VISIBLE);
                        view.tvState.setSelected(true);
                    } else if (state.contentEquals("断流")) {
                        view.tvDl.setVisibility(View.VISIBLE);
                        view.tvBad.setVisibility(View.INVISIBLE);
                        view.tvState.setText("");
                        view.tvState.setSelected(false);
                        view.tvState.setEnabled(false);
                    } else {
                        view.tvState.setEnabled(true);
                        view.tvDl.setVisibility(View.GONE);
                        view.tvState.setText(state);
                        view.tvBad.setVisibility(View.INVISIBLE);
                        view.tvState.setSelected(false);
                    }
                } else {
                    // Slots beyond the list size are hidden.
                    view.linear.setVisibility(View.GONE);
                }
            }

        }
    }

}
