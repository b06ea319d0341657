/*
 * Shows media messages as a grid of date headers, image tiles and video tiles, with an optional
 * multi-select mode. View types are layout resource ids, so onCreateViewHolder inflates the type
 * directly and picks the holder class from it; each holder then binds itself from the adapter.
 * Selection lives in a SparseArray keyed by adapter position. Tiles read it through isShowCheck
 * and isChecked while binding and write it through setChecked when their check area is tapped.
 */
package com.belrania.lanch.im.business.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.im.R;
import com.belrania.lanch.im.business.chat.entity.MediaItem;
import com.belrania.lanch.im.util.TimeUtils;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class PreviewManagerAdapter extends BaseRecyclerAdapter<MediaItem, BaseViewHolder> {
    private boolean isShowCheck = false;
    /**
     * Maps an adapter position to the item checked there; a position is present only while it is
     * checked.
     */
    private SparseArray<MediaItem> mCheckedList = new SparseArray<>();

    public PreviewManagerAdapter(Context context, List<? extends MediaItem> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        MediaItem item = getItem(position);
        // Date headers are tested before the attachment, so their attachment is never examined
        // here; DateViewHolder still reads their message time.
        if (item.isDate()) {
            return R.layout.list_im_preview_manager_date_item;
        }

        MsgAttachment attachment = item.getMessage().getAttachment();
        if (attachment instanceof ImageAttachment) {
            return R.layout.list_im_preview_manager_image_item;
        } else if (attachment instanceof VideoAttachment) {
            return R.layout.list_im_preview_manager_video_item;
        }

        // Any other attachment type falls back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(viewType, parent);
        if (viewType == R.layout.list_im_preview_manager_date_item) {
            return new DateViewHolder(view);
        } else if (viewType == R.layout.list_im_preview_manager_image_item) {
            return new ImageViewHolder(view, this);
        } else if (viewType == R.layout.list_im_preview_manager_video_item) {
            return new VideoViewHolder(view, this);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(this, position);
    }

    private static void loadImage(ImageView view, String url) {
        // Center-crop fills the whole view and cuts off whatever overflows.
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(view).setDefaultRequestOptions(options).load(url).into(view);
    }

    /**
     * Returns the live array, not a copy, so callers see later toggles.
     */
    public SparseArray<MediaItem> getCheckedList() {
        return mCheckedList;
    }

    /**
     * 多选
     */

    public void setShowChecked(boolean showCheck) {
        isShowCheck = showCheck;
        // Leaving multi-select drops every checked entry, and then all rows rebind to hide their
        // check areas.
        if (!isShowCheck) {
            mCheckedList.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setChecked(int position) {
        // Toggles the position: an empty slot is filled with the item at that position, a filled
        // one is removed, and only that row is redrawn.
        if (mCheckedList.get(position) == null) {
            MediaItem item = getItem(position);
            mCheckedList.put(position, item);
        } else {
            mCheckedList.remove(position);
        }
        notifyItemChanged(position);
    }

    boolean isChecked(int position) {
        return mCheckedList.get(position) != null;
    }

    private static class DateViewHolder extends BaseViewHolder {
        private TextView tvDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void onBind(BaseRecyclerAdapter adapter, int position) {
            MediaItem item = (MediaItem) adapter.getItem(position);
            IMMessage message = item.getMessage();
            long time = message.getTime();
            // Headers group media by year and month, using Chinese date characters.
            tvDate.setText(DateFormat.format("yyyy年MM月", time));
        }
    }

    private static class ImageViewHolder extends BaseViewHolder {
        /**
         * Holds the concrete adapter type; the onBind parameter of the same name has the base
         * type, so the selection calls go through this.adapter.
         */
        PreviewManagerAdapter adapter;
        ImageView ivPicture;
        CheckedTextView checkView;
        View checkContainer;

        public ImageViewHolder(View itemView, PreviewManagerAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ivPicture = itemView.findViewById(R.id.iv_picture);
            checkView = itemView.findViewById(R.id.check_view);
            checkContainer = itemView.findViewById(R.id.check_container);
            // The position is read when the tap happens, so a recycled row toggles the item it
            // currently shows.
            checkContainer.setOnClickListener(v -> adapter.setChecked(getAdapterPosition()));
        }

        @Override
        public void onBind(BaseRecyclerAdapter adapter, int position) {
            MediaItem item = (MediaItem) adapter.getItem(position);
            FileAttachment attachment = (FileAttachment) item.getMessage().getAttachment();
            // Falls back to the full file path when no thumbnail path is set.
            loadImage(ivPicture, TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getPath() : attachment.getThumbPath());
            // INVISIBLE rather than GONE keeps the tile's layout the same whether or not select
            // mode is on.
            checkContainer.setVisibility(this.adapter.isShowCheck() ? View.VISIBLE : View.INVISIBLE);
            checkView.setChecked(this.adapter.isChecked(position));
        }
    }

    private static class VideoViewHolder extends ImageViewHolder {
        private TextView tvDuration;

        public VideoViewHolder(View itemView, PreviewManagerAdapter adapter) {
            super(itemView, adapter);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }

        @Override
        public void onBind(BaseRecyclerAdapter adapter, int position) {
            // Replaces the image binding entirely, so the thumbnail and check logic is repeated
            // here alongside the duration label.
            MediaItem item = (MediaItem) adapter.getItem(position);
            VideoAttachment attachment = (VideoAttachment) item.getMessage().getAttachment();
            loadImage(ivPicture, TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getPath() : attachment.getThumbPath());
            tvDuration.setText(TimeUtils.getDuration(attachment.getDuration()));
            checkContainer.setVisibility(this.adapter.isShowCheck() ? View.VISIBLE : View.INVISIBLE);
            checkView.setChecked(this.adapter.isChecked(position));
        }
    }
}
