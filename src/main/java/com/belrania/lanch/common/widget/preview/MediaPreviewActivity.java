/*
 * onCreate builds the whole screen in code: a black frame, a full-size ViewPager2 over
 * PageAdapter, and an index label on top. A page-change callback keeps the label in step with the
 * pager. Each bind rebuilds its page from scratch: a picture is loaded with Glide, while a video
 * gets a poster, a hidden platform VideoView and a play button, and the button's tap swaps the
 * poster for the playing video.
 */
package com.belrania.lanch.common.widget.preview;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages through the pictures and videos on black, "n/total" at the top; a picture shows whole, a
 * video shows its poster until tapped, then plays.
 */
public class MediaPreviewActivity extends AppCompatActivity {
    static final String KEY_DATA = "data";
    static final String KEY_POSITION = "position";

    private ViewPager2 pager;
    private TextView tvIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list comes back through the Serializable extra written by MediaPreview.
        ArrayList<MediaData> data = (ArrayList<MediaData>) getIntent().getSerializableExtra(KEY_DATA);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager2(this);
        pager.setAdapter(new PageAdapter(data));
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        // The 32 is in pixels, not dp.
        tvIndex.setPadding(0, 32, 0, 0);
        root.addView(tvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        setContentView(root);
        // Registered before the jump below, so a jump to another page updates the label through
        // onPageSelected.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based and the label is one-based: position 2 of 5 shows "3/5".
                tvIndex.setText((position + 1) + "/" + data.size());
            }
        });
        // false jumps straight to the start page without a scroll animation.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0), false);
        // Set directly as well, since jumping to the page already current, such as 0, fires no
        // onPageSelected.
        tvIndex.setText((pager.getCurrentItem() + 1) + "/" + data.size());
    }

    static class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {
        private final ArrayList<MediaData> data;

        PageAdapter(ArrayList<MediaData> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            // ViewPager2 requires each page to fill it with MATCH_PARENT, or it throws.
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new Holder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MediaData media = data.get(position);
            // Holders are recycled, so views left from an earlier bind are cleared before the page
            // is rebuilt.
            holder.page.removeAllViews();
            ImageView image = new ImageView(holder.page.getContext());
            // FIT_CENTER shows the whole picture, keeping its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (media.getMimeType() == MediaData.MimeType.VIDEO) {
                VideoView video = new VideoView(holder.page.getContext());
                video.setVisibility(View.GONE);
                // Index 0 puts the video beneath the poster and play button in drawing order; it
                // stays GONE until tapped.
                holder.page.addView(video, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                ImageView play = new ImageView(holder.page.getContext());
                play.setImageResource(android.R.drawable.ic_media_play);
                holder.page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // For a video, the poster comes from thumbUrl; getPath holds the video itself.
                Glide.with(image).load(media.getThumbUrl()).into(image);
                // The handler captures this bind's media and views, so a tap plays the item
                // currently bound to the page.
                play.setOnClickListener(v -> {
                    image.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);
                    video.setVideoURI(Uri.parse(media.getPath()));
                    video.start();
                });
            } else {
                Glide.with(image).load(media.getPath()).into(image);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final FrameLayout page;

            Holder(@NonNull FrameLayout page) {
                super(page);
                this.page = page;
            }
        }
    }
}
