/*
 * Pops up a centred window over an Activity that lists detail items in a RecyclerView. The
 * constructor inflates the content and wires the close button. show dims the host window, shows
 * the popup and fills a new adapter with the given list, and the dismiss listener set in init
 * restores the host window's brightness.
 */
package com.belrania.rl.info.wqmonthreport.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.rl.info.R;
import com.belrania.rl.info.wqmonthreport.adapter.WQDetailAdapter;
import com.belrania.rl.info.wqmonthreport.entity.DetailItem;

import java.util.List;

public class WQDetailPopupWindow extends PopupWindow {
    private Context mContext;

    private Window window;

    private TextView windowTitle;
    private ImageView ivClose;
    private RecyclerView detailListView;

    public WQDetailPopupWindow(Activity context) {
        init(context);
    }

    private void init(Activity context) {
        mContext = context;
        // Style, width and height are set again further down; those later values win, giving
        // popup_window_anim, full width and content height.
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.view_wq_detail_window_content, null);
        this.setContentView(view);
        window = context.getWindow();
        windowTitle = view.findViewById(R.id.tv_title);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v-> dismiss());
        detailListView = view.findViewById(R.id.detail_list_view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        //窗口消失监听事件
        this.setOnDismissListener(() -> {
                    backgroundAlpha(1f);
                }
        );
        //设置动画
        this.setAnimationStyle(R.style.popup_window_anim);
    }

    public void show(View parent, List<DetailItem> data) {
        backgroundAlpha(0.4f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        // A new layout manager and adapter are created on every show, so each call lists only the
        // items passed in and none from earlier calls.
        detailListView.setLayoutManager(new LinearLayoutManager(mContext));
        WQDetailAdapter detailAdapter = new WQDetailAdapter(mContext);
        detailListView.setAdapter(detailAdapter);

        detailAdapter.setData(data);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the Activity's window, not the popup's: 0.4 dims what is behind the
        // popup and 1 restores it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        window.setAttributes(lp);
    }
}
