/*
 * Shows RiverBanner entries as a grid of icon-and-name cells, three per row. The adapter keeps the
 * caller's list by reference, so the owner changes that list and then calls notifyDataSetChanged.
 * Each bind sets the divider lines from the position and picks an icon by matching showBannerId
 * against the flag codes, with a default icon for any other code. A click on a cell passes the
 * banner at its current position to OnItemClickListener.
 */
package com.belrania.lanch.rl.guard.module.mrl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.rl.info.river.mode.RiverBanner;

import java.util.List;

public class MyRiverAdapter extends RecyclerView.Adapter<MyRiverAdapter.ViewHolder> {

    /**
     * These codes are compared with getShowBannerId in onBindViewHolder to choose an icon.
     * FLAG_HHSS is public so the fragment can tag the entry it adds. Because it has no branch of
     * its own, it gets the normal icon.
     */
    private static final String FLAG_BASE = "jbgk";  // 基本概况
    private static final String FLAG_Hz = "jbhz";  // 湖长
    private static final String FLAG_INSPECT = "hzxc";  // 巡查
    private static final String FLAG_NEWS = "syxw";  // 新闻
    private static final String FLAG_HDHC = "hlzl";
    private static final String FLAG_WQC = "szbz";
    private static final String FLAG_WR = "szyb";
    private static final String FLAG_HHCX = "hhcx";
    private static final String FLAG_HHDC = "hhdc";
    public static final String FLAG_HHSS = "hhss";  // 涉水设施
    private static final String FLAG_JCJK = "jcjk";  // 监测监控
    private static final String FLAG_HLSJ = "hlsj";
    private static final String FLAG_DCZG = "dczg";  // 调查整改

    private LayoutInflater inflater;
    /**
     * This is the owner's list instance and is not copied, so its changes show up only after the
     * owner notifies the adapter.
     */
    private List<RiverBanner> contents;
    private Context context;

    private OnItemClickListener listener;

    /**
     * The context is kept for inflating cells and for loading icons on each bind.
     */
    public MyRiverAdapter(Context context, List<RiverBanner> contents, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.contents = contents;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell view itself.
        View view = inflater.inflate(R.layout.layout_mrl_function_grid_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRiverAdapter.ViewHolder holder, int position) {
        RiverBanner fun = contents.get(position);
        holder.tvName.setText(fun.getName());
        //竖着的分割
        if (position % 3 == 2) { //每行第三个
            holder.vvVer.setVisibility(View.GONE);
        } else {
            holder.vvVer.setVisibility(View.VISIBLE);
        }
        //画横着的分割线
        int line = (contents.size() - 1) / 3;
        if (position / 3 == line) { //最后一行
            holder.vvHor.setVisibility(View.GONE);
        } else {
            holder.vvHor.setVisibility(View.VISIBLE);
        }
        //加载icon
        //从function区分模块，加载图片
        if (TextUtils.equals(fun.getShowBannerId(), FLAG_BASE)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_base));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_Hz)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_hezhang));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_INSPECT)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_inspect));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_NEWS)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_news));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_HDHC)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_hdhc));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_WQC)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_water));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_WR)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_water));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_HHCX)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_hhcx));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_HHDC)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_hhdc));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_DCZG)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_dczg));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_JCJK)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_jcjk));
        } else if (TextUtils.equals(fun.getShowBannerId(), FLAG_HLSJ)) {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_hlsj));
        } else {
            holder.ivIcon.setImageDrawable(ResourceHelper.drawableFrom(context, R.mipmap.icon_main_mrl_normal));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        if (contents == null) {
            return 0;
        }
        return contents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private View vvVer, vvHor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_title);
            vvVer = itemView.findViewById(R.id.vv_ver);
            vvHor = itemView.findViewById(R.id.vv_hor);
            // The listener is attached once per holder, not per bind, so the item is looked up at
            // click time by the holder's current adapter position. A tap while the list is being
            // laid out again has no position and opens nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (null != listener && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(contents.get(position));
                    }
                }
            });
        }
    }

    /**
     * onItemClick receives the banner object taken directly from the adapter's list.
     */
    public interface OnItemClickListener {

        /**
         * 模块点击跳转
         *
         * @param riverBanner 模块
         */
        void onItemClick(RiverBanner riverBanner);

    }
}
