/*
 * Renders image and video beans as rounded, center-cropped thumbnails inside the media row of
 * HhcxAdapter. getItemViewType marks a bean as video when bannerType is 2, and onBindViewHolder
 * dispatches on the holder class. Image rows load articleContent as the URL, while video rows
 * build a poster URL from UrlConstant.OSS_PATH and the thumbnail id. Both paths end in loadImage,
 * which loads the result with Glide.
 */
package com.belrania.rl.info.hhcx.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belrania.rl.info.R;
import com.belrania.rl.info.hhcx.mode.HhcxDetail;
import com.belrania.rl.info.lifecycle.UrlConstant;

public class HhcxImageListAdapter extends ListAdapter<HhcxDetail.HhcxBean, RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE_VIEW = 0;
    private static final int TYPE_VIDEO_VIEW = 1;

    private LayoutInflater mInflater;

    @Override
    public int getItemViewType(int position) {
        HhcxDetail.HhcxBean item = getItem(position);
        // Only bannerType 2 counts as video; every other value renders as an image.
        if (item.getBannerType() == 2) {
            return TYPE_VIDEO_VIEW;
        }
        return TYPE_IMAGE_VIEW;
    }

    protected HhcxImageListAdapter() {
        // Both callbacks return false, so every submitList treats all items as replaced and
        // rebinds them.
        super(new DiffUtil.ItemCallback<HhcxDetail.HhcxBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull HhcxDetail.HhcxBean oldItem, @NonNull HhcxDetail.HhcxBean newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull HhcxDetail.HhcxBean oldItem, @NonNull HhcxDetail.HhcxBean newItem) {
                return false;
            }
        });
    }

    @Override
    public HhcxDetail.HhcxBean getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        if (viewType == TYPE_VIDEO_VIEW) {
            return new VideoViewHolder(mInflater.inflate(R.layout.layout_info_hhcx_video_item, parent, false));
        }
        return new ImageViewHolder(mInflater.inflate(R.layout.layout_info_hhcx_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HhcxDetail.HhcxBean item = getItem(position);
        // Dispatch uses the holder class built in onCreateViewHolder rather than re-reading the
        // view type.
        if (holder instanceof VideoViewHolder) {
            onBindVideoViewHolder((VideoViewHolder) holder, item);
        } else if (holder instanceof ImageViewHolder) {
            onBindImageViewHolder((ImageViewHolder) holder, item);
        }
    }

    private void onBindImageViewHolder(ImageViewHolder holder, HhcxDetail.HhcxBean item) {
        // articleContent is passed to Glide as a complete URL, unlike the video poster, which is
        // an id joined to a base path.
        loadImage(holder.ivImage, item.getArticleContent());
    }

    private void onBindVideoViewHolder(VideoViewHolder holder, HhcxDetail.HhcxBean item) {
        loadImageByOssId(holder.ivPoster, item.getThumbnailUrl());
    }



    private void loadImageByOssId(ImageView imageView, String imageOssId) {
        // The id is appended directly after OSS_PATH with no separator inserted, so the base path
        // must already end where the id begins.
        String imageUrl = TextUtils.concat(UrlConstant.OSS_PATH,imageOssId).toString();
        loadImage(imageView, imageUrl);
    }

    private void loadImage(ImageView imageView, String imageUrl) {
        Resources resources = imageView.getResources();
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image.
        // The radius comes from a dimension resource converted to pixels.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(resources.getDimensionPixelSize(R.dimen.dimen_rl_radio_size)))
                .placeholder(R.drawable.shape_info_hhcx_image_placeholder);
        RequestManager manager = Glide.with(imageView);
        // The options are set as defaults on the manager obtained for this view, and the request
        // built below picks them up.
        manager.setDefaultRequestOptions(options);
        manager.asDrawable()
                .load(imageUrl)
                .into(imageView);
    }


    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPoster;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
        }
    }

    static final class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
