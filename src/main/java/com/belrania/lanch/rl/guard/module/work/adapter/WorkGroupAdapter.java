/*
 * Flattens a list of groups into one RecyclerView list, where each group is a header row followed
 * by its child modules. Taps are reported as group and child indexes. Each position lookup walks
 * the groups with a 1-based running count, adding one for the header and then the child count, and
 * nothing is cached. The list is held by reference, so the owner's changes appear after a notify.
 * Binding and clicks read the attached RecyclerView, whose layout manager must be a
 * GridLayoutManager with two spans.
 */
package com.belrania.lanch.rl.guard.module.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.account.mode.FunctionModule;

import java.util.List;

public class WorkGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<FunctionModule> groups;
    /**
     * View types returned by getItemViewType; the fragment's span lookup gives WORK_SECTION rows
     * both columns.
     */
    public static final int WORK_SECTION = 0;
    public static final int WORK_ITEM = 1;
    private OnItemClickListener mItemClickListener;
    /**
     * Set in onAttachedToRecyclerView; binding and clicks use it for the layout manager and child
     * positions.
     */
    private RecyclerView mRecyclerView;
    private Context mContext;
    private LayoutInflater mInflater;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public WorkGroupAdapter(List<FunctionModule> groups, Context context) {
        this.groups = groups;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == WORK_SECTION) {
            View view = mInflater.inflate(R.layout.layout_work_group, parent, false);
            holder = new WorkGroupHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.layout_work_content, parent, false);
            // Only item rows get the click listener, so a tap on a header row never reaches
            // onClick.
            view.setOnClickListener(this);
            holder = new ContentHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same lookup as getItemViewType, so each cast below matches the holder built in
        // onCreateViewHolder.
        int vt = typeWithPosition(position);
        switch (vt) {
            case WORK_SECTION: {
                WorkGroupHolder viewHolder = (WorkGroupHolder) holder;
                FunctionModule group = sectionWithPosition(position);
                viewHolder.tvTitle.setText(group.getName());
                break;
            }
            case WORK_ITEM: {
                ContentHolder viewHolder = (ContentHolder) holder;
                FunctionModule moduleLite = contentWithPosition(position);
                viewHolder.tvTitle.setText(moduleLite.getName());
                // The subtitle is always blanked, so a recycled holder shows no leftover text.
                viewHolder.tvSubTitle.setText("");
                // An icon id of 0 means the XML gave no icon; the image is then cleared so a
                // recycled view drops its old icon.
                if (moduleLite.getIconId() > 0) {
                    viewHolder.imgIcon.setImageDrawable(ResourceHelper.drawableFrom(mContext, moduleLite.getIconId()));
                } else {
                    viewHolder.imgIcon.setImageDrawable(null);
                }
                // A cell's left line parts the two columns, so a cell in the left column hides it.
                viewHolder.viewSplit.setVisibility(((GridLayoutManager) mRecyclerView.getLayoutManager())
                        .getSpanSizeLookup().getSpanIndex(position, 2) == 0 ? View.GONE : View.VISIBLE);
                // Hides the bottom line on the group's last grid row, as decided by
                // isGroupLastWithPosition.
                if (isGroupLastWithPosition(position)) {
                    viewHolder.viewBottomSplit.setVisibility(View.GONE);
                } else {
                    viewHolder.viewBottomSplit.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return typeWithPosition(position);
    }

    @Override
    public int getItemCount() {
        return countWithGroup();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // Take groups with 3 and 2 children. Position 5 gives adjust 6: group 0 covers counts 1 to
        // 4, and group 1's header is count 5. The tap is therefore child 6-5-1 = 0 of group 1.
        // NO_POSITION (-1) gives adjust 0, which matches nothing, so no callback fires.
        int position = mRecyclerView.getChildAdapterPosition(v);
        int adjust = position + 1;
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {
            count += 1;
            if (count == adjust) {
                if (mItemClickListener != null) {
                    mItemClickListener.onSectionItemClick(index);
                }
                break;
            }
            if (adjust > count && adjust <= count + groups.get(index).getModules().size()) {
                int child = adjust - count - 1;
                if (mItemClickListener != null) {
                    mItemClickListener.onChildItemClick(index, child);
                }
                break;
            } else {
                count += groups.get(index).getModules().size();
            }
        }
    }

    /**
     * Returns the group whose header sits at position, or null when position is an item or past
     * the end.
     */
    private FunctionModule sectionWithPosition(int position) {
        int adjust = position + 1;
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {
            count += 1;
            if (count == adjust) {
                return groups.get(index);
            } else {
                if (adjust > count && adjust <= count + groups.get(index).getModules().size()) {
                    return null;
                } else {
                    count += groups.get(index).getModules().size();
                }
            }
        }
        return null;
    }

    /**
     * One header row per group plus its children; a group with no children still takes one row.
     */
    private int countWithGroup() {
        int total = 0;
        for (int index = 0; index < groups.size(); index++) {
            total += 1;
            total += groups.get(index).getModules().size();
        }
        return total;
    }

    /**
     * Same walk as onClick; a position past the end falls through to WORK_SECTION.
     */
    private int typeWithPosition(int position) {
        int adjust = position + 1;
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {
            count += 1;
            if (count == adjust) {
                return WORK_SECTION;
            } else {
                if (adjust > count && adjust <= count + groups.get(index).getModules().size()) {
                    return WORK_ITEM;
                } else {
                    count += groups.get(index).getModules().size();
                }
            }
        }
        return WORK_SECTION;
    }

    /**
     * Returns the child module at position, or null for a header or out-of-range position.
     * onBindViewHolder calls it only for WORK_ITEM rows.
     */
    private FunctionModule contentWithPosition(int position) {
        int adjust = position + 1;
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {
            count += 1;
            if (count == adjust) {
                return null;
            } else {
                if (adjust > count && adjust <= count + groups.get(index).getModules().size()) {
                    int child = adjust - count - 1;
                    return groups.get(index).getModules().get(child);
                } else {
                    count += groups.get(index).getModules().size();
                }
            }
        }
        return null;
    }

    /**
     * True when the item is in its group's last row of the two-column grid. Headers span both
     * columns, so children pair up from index 0. With 4 children, indexes 2 and 3 form the last
     * row; with 5, only index 4 does.
     */
    private boolean isGroupLastWithPosition(int position) {
        int adjust = position + 1;
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {
            count += 1;
            if (count == adjust) {
                break;
            } else {
                if (adjust > count && adjust <= count + groups.get(index).getModules().size()) {
                    int child = adjust - count - 1;
                    if (groups.get(index).getModules().size() >= 0
                            && child == groups.get(index).getModules().size() - 1) {
                        return true;
                    } else if (groups.get(index).getModules().size() >= 0
                            && child == groups.get(index).getModules().size() - 2
                            && groups.get(index).getModules().size() % 2 == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    count += groups.get(index).getModules().size();
                }
            }
        }
        return false;
    }

    /**
     * Callbacks carry the group's index in the list and the child's index within that group's
     * modules.
     */
    public interface OnItemClickListener {
        void onSectionItemClick(int groupPos);

        void onChildItemClick(int groupPos, int childPos);
    }

    class WorkGroupHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public WorkGroupHolder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for item rows. viewSplit is the left line toggled by column, and viewBottomSplit is
     * the line hidden on a group's last row.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        View viewSplit;
        ImageView imgIcon;
        TextView tvTitle, tvSubTitle;
        View viewBottomSplit;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            this.viewSplit = itemView.findViewById(R.id.view_split);
            this.imgIcon = itemView.findViewById(R.id.img_icon);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
            this.tvSubTitle = itemView.findViewById(R.id.tv_subtitle);
            this.viewBottomSplit = itemView.findViewById(R.id.view_split_bottom);
        }
    }
}
