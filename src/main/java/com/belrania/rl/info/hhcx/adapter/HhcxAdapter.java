/*
 * Flattens one HhcxDetail into a mixed list for a RecyclerView and renders it. The list holds
 * String section titles, a single List holding all image and video beans, and one HhcxBean per
 * PDF. getItemViewType picks the row kind from the runtime class of each item, and
 * onCreateViewHolder and onBindViewHolder switch on that type. The media row hosts a nested
 * three-column grid driven by HhcxImageListAdapter. Nothing shows until setData is called, because
 * the list only arrives through submitList.
 */
package com.belrania.rl.info.hhcx.adapter;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.widget.DividerItemDecoration;
import com.belrania.rl.info.R;
import com.belrania.rl.info.hhcx.mode.HhcxDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HhcxAdapter extends ListAdapter<Object,RecyclerView.ViewHolder> {
    public static final int TYPE_TITLE_VIEW = 0;
    public static final int TYPE_MEDIA_VIEW = 1;
    public static final int TYPE_FILE_VIEW = 2;

    private LayoutInflater mInflater;


    /**
     * Builds the order title, merged media (images first, then videos), a second title, then each
     * PDF as its own row. For example, 2 images, 0 videos and 3 PDFs give [title, List of 2,
     * title, pdf, pdf, pdf], which is 6 items. data is dereferenced directly.
     */
    public void setData(HhcxDetail data) {
        List<Object> objects = new ArrayList<>();
        List<HhcxDetail.HhcxBean> imgAndVideoList = new ArrayList<>();
        //先添加图片
        if (data.getImgList() != null && !data.getImgList().isEmpty()) {
            objects.add("河湖图片/视频");
            imgAndVideoList.addAll(data.getImgList());
        }
        if (data.getVideoList() != null && !data.getVideoList().isEmpty()) {
            // The media title is added here only if the image branch did not already add it, so
            // images and videos share one header.
            if (objects.isEmpty()) {
                objects.add("河湖图片/视频");
            }
            imgAndVideoList.addAll(data.getVideoList());
        }
        if (!imgAndVideoList.isEmpty()) {
            // The whole media list is a single item, so it occupies one row and one view holder.
            objects.add(imgAndVideoList);
        }
        if (data.getPdfList() != null && !data.getPdfList().isEmpty()) {
            objects.add("河湖资料");
            objects.addAll(data.getPdfList());
        }

        submitList(objects);
    }

    /**
     * Both callbacks return false, so on every submitList DiffUtil treats each old item as removed
     * and each new one as inserted, and all rows are rebound.
     */
    public HhcxAdapter() {
        super(new DiffUtil.ItemCallback<Object>() {
            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return false;
            }
        });
    }


    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // String items become title rows and List items become the media grid. Any other item
        // falls through to the file type and is cast to HhcxBean when bound.
        if (item instanceof String) {
            return TYPE_TITLE_VIEW;
        }
        if (item instanceof List) {
            return TYPE_MEDIA_VIEW;
        }

        //普通文件
        return TYPE_FILE_VIEW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        switch (viewType) {
            case TYPE_FILE_VIEW:
                return new FileViewHolder(mInflater.inflate(R.layout.layout_info_hhcx_file_item, parent, false));
            case TYPE_MEDIA_VIEW:
                return new MediaViewHolder(mInflater.inflate(R.layout.layout_info_hhcx_media_item, parent, false));
            // default shares the title branch, so an unexpected type still gets a holder.
            default:
            case TYPE_TITLE_VIEW:
                return new TitleViewHolder(mInflater.inflate(R.layout.layout_info_hhcx_title_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read from the holder, so each cast below matches the holder class that
        // onCreateViewHolder built for that type.
        int itemType = holder.getItemViewType();
        Object item = getItem(position);

        switch (itemType) {
            case TYPE_FILE_VIEW:
                HhcxDetail.HhcxBean hhcxBean = (HhcxDetail.HhcxBean) item;
                onBindFileViewHolder((FileViewHolder) holder, hhcxBean, position);
                break;
            case TYPE_MEDIA_VIEW:
                onBindMediaViewHolder((MediaViewHolder) holder, (List<HhcxDetail.HhcxBean>) item);
                break;
            default:
            case TYPE_TITLE_VIEW:
                String title = (String) item;
                onBindTitleViewHolder((TitleViewHolder) holder, title);
                break;
        }
    }

    private void onBindTitleViewHolder(TitleViewHolder holder, String item) {
        holder.tvTitle.setText(item);
    }

    private void onBindMediaViewHolder(MediaViewHolder holder, List<HhcxDetail.HhcxBean> item) {
        holder.adapter.submitList(item);
    }

    private void onBindFileViewHolder(FileViewHolder holder, HhcxDetail.HhcxBean item,int position) {
        holder.tvName.setText(item.getArticleNm());
        holder.tvDate.setText(formatDate(item.getModifyTm()));

        // The divider is hidden only on the last row of the whole list. With 6 items, position 5
        // hides it, and because PDFs are appended last, that row is the final file.
        holder.divider.setVisibility(position < getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and keeps only its date part. Empty or null input,
     * and text that fails to parse (for example a string with no time part), are returned
     * unchanged.
     */
    private String formatDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date oldDate = oldFormat.parse(date);
                CharSequence format = DateFormat.format("yyyy-MM-dd", oldDate);
                return format.toString();
            } catch (ParseException e) {
                e.printStackTrace();
                return date;
            }
        } else {
            return date;
        }
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDate;
        View divider;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvList;
        HhcxImageListAdapter adapter;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            rvList = itemView.findViewById(R.id.rv_list);
            adapter = new HhcxImageListAdapter();

            // Each media holder creates its own inner adapter and three-column grid once.
            // Rebinding only submits a new list to that adapter.
            rvList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            DividerItemDecoration divider = new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.BOTH);
            divider.setDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_info_hhcx_image_divider));
            rvList.addItemDecoration(divider);
            rvList.setAdapter(adapter);
        }
    }
}
