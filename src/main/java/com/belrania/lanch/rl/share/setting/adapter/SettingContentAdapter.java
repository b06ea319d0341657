/*
 * Binds a caller-supplied list of SettingContent to rows of item_rl_share_setting and forwards
 * taps as adapter positions to an optional listener. The adapter holds the caller's list itself,
 * so after changing it the caller must call the RecyclerView notify methods. The context given to
 * the constructor inflates every row, so its theme styles them.
 */
package com.belrania.lanch.rl.share.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.setting.mode.SettingContent;

import java.util.List;

/**
 * The rows of the settings list: icon, title and subtitle; a tap reports its position.
 */
public class SettingContentAdapter extends RecyclerView.Adapter<SettingContentAdapter.Holder> {
    /**
     * Kept by reference, not copied.
     */
    private final List<SettingContent> contents;
    private final Context context;
    /**
     * May be set or replaced at any time. Rows read it when tapped, so rows bound earlier use the
     * newest listener, and a null listener makes taps do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onChildItemClick(int position);
    }

    public SettingContentAdapter(List<SettingContent> contents, Context context) {
        this.contents = contents;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rl_share_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SettingContent content = contents.get(position);
        // An icon id of 0, which SettingAdapter gives for a missing icon, leaves the image empty.
        holder.ivIcon.setImageResource(content.getIconRes());
        holder.tvTitle.setText(content.getTitle());
        holder.tvSubTitle.setText(content.getSubTitle());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it stays correct after items move. If the
                // row has just been removed, the listener receives NO_POSITION (-1).
                listener.onChildItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;
        final TextView tvSubTitle;

        Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        }
    }
}
