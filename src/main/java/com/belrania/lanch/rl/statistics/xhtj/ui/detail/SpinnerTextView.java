/*
 * Checkable text view that behaves like a dropdown. A click opens a popup below its parent view,
 * holding a RecyclerView bound to the current SpinnerAdapter. Releasing a finger on a row marks
 * that row selected, tells the listener and closes the popup. The popup is built on the first
 * click and reused after that. The view's checked state follows the popup: it is true while the
 * popup is open and false after dismissal. setData or setAdapter supplies the adapter. The list
 * picks up a newly set adapter the next time it opens.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.util.DisplayUtils;
import com.belrania.lanch.rl.statistics.R;

import java.util.List;

/**
 * 模拟spinner组件 使用appCompactTextView和recyclerView实现
 */

public class SpinnerTextView extends AppCompatCheckedTextView {

    /**
     * Created on the first click together with mDropDownList and both animations; it stays null
     * until then.
     */
    private PopupWindow mPopupWindow;
    private SpinnerAdapter mAdapter;
    private OnItemClickListener mClickListener;
    private RecyclerView mDropDownList;

    private Animation mEnterAnim;
    private Animation mExitAnim;

    public SpinnerTextView(Context context) {
        this(context, null);
    }

    public SpinnerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The anchor is the parent view, so the popup's position and height are measured from the
        // parent's bottom edge.
        setOnClickListener(view -> showPopupWindow((View) view.getParent()));
    }

    private void showPopupWindow(View parent) {
        // Built only once; later clicks reuse the window, the animations and the dismiss listener.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(getContext(), null, 0);
            //设置popupWindow背景带一点透明色
            mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.color_half_tras));
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Focusable plus outside-touchable lets the Back key or a tap outside the popup close
            // it.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setContentView(onCreateDropView());

            mEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_import_data_filter_in);
            mExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_import_data_filter_out);

            // Every dismissal, whatever its cause, unchecks the view and plays the exit animation
            // on the list.
            mPopupWindow.setOnDismissListener(() -> {
                setChecked(false);
                mDropDownList.startAnimation(mExitAnim);
            });
        }

        int pos[] = new int[2];
        parent.getLocationOnScreen(pos);
        // The popup fills the screen below the parent, minus 2px. Example: real height 1920,
        // parent top at 400 and parent height 100 give 1920-400-100-2 = 1418. It is recomputed on
        // each show in case the parent has moved.
        int height = DisplayUtils.getRealHeight(getContext()) - pos[1] - parent.getHeight() - 2;
        mPopupWindow.setHeight(height);

        // Rebinds when setAdapter or setData supplied a new adapter since the last show.
        if (mDropDownList.getAdapter() != mAdapter) {
            mDropDownList.setAdapter(mAdapter);
        }
        mDropDownList.startAnimation(mEnterAnim);
        PopupWindowCompat.showAsDropDown(mPopupWindow, parent, 0, 0, Gravity.START | Gravity.BOTTOM);
        // Checked while the popup is open; the dismiss listener clears it.
        setChecked(true);
    }

    private View onCreateDropView() {
        View view = inflate(getContext(), R.layout.layout_export_data_filter, null);
        mDropDownList = view.findViewById(R.id.filter_list);
        mDropDownList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Bound to mAdapter here; each show binds the list again to an adapter set since.
        mDropDownList.setAdapter(mAdapter);
        mDropDownList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // An ACTION_UP that does not end a scroll selects the row under the finger and
                // then closes the popup. Returning false leaves normal list scrolling intact.
                if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    View childView = mDropDownList.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null) {
                        RecyclerView.ViewHolder holder = mDropDownList.findContainingViewHolder(childView);
                        if (holder != null) {
                            // getAdapterPosition returns -1 while the row's position is not yet
                            // known, so that tap selects nothing. Tapping the row that is already
                            // checked does not call the listener, but the popup still closes.
                            int position = holder.getAdapterPosition();
                            if (position >= 0 && !mAdapter.isChecked(position)) {
                                mAdapter.setSelectedPosition(position);
                                if (mClickListener != null) {
                                    mClickListener.onItemClick(mAdapter, position);
                                }
                            }
                        }
                    }
                    // Reached for any qualifying ACTION_UP, including one over empty list space,
                    // so such a release always closes the popup.
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        // A touch that reaches the content view itself dismisses the popup on ACTION_DOWN.
        // performClick runs for every event that arrives there.
        view.setOnTouchListener((v, event) -> {
            v.performClick();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPopupWindow.dismiss();
            }
            return false;
        });
        return view;
    }

    public void setData(List<String> data, int selectPosition) {
        // Wraps plain strings in a StringListAdapter; selectPosition is stored as given, with no
        // range check.
        setAdapter(new StringListAdapter(getContext(), data), selectPosition);
    }

    public <T> void setAdapter(SpinnerAdapter<T> adapter, T selectItem) {
        // The item is found with indexOf. Example: data [a, b, c] and "b" give 1. An item not in
        // the list gives -1, so no row is checked; null data gives 0.
        setAdapter(adapter, adapter.getPosition(selectItem));
    }

    public <T> void setAdapter(SpinnerAdapter<T> adapter, int selectPosition) {
        mAdapter = adapter;
        // Only the adapter's selection changes here; the visible list is rebound on the next
        // showPopupWindow.
        mAdapter.setSelectedPosition(selectPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final CheckedTextView text;

        public VH(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            // The item layout must hold a CheckedTextView with id android.R.id.text1. Otherwise
            // text is null and onBindViewHolder throws.
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    public static abstract class SpinnerAdapter<T> extends RecyclerView.Adapter<VH> {
        private final LayoutInflater mInflater;
        private List<T> mData;
        /**
         * -1 means no row is checked; positions outside the data leave every row unchecked as
         * well.
         */
        private int mCheckedPosition = -1;

        public SpinnerAdapter(Context context, List<T> data) {
            mInflater = LayoutInflater.from(context);
            mData = data;
        }

        public void setData(List<T> data) {
            mData = data;
            notifyDataSetChanged();
        }

        void setSelectedPosition(int position) {
            mCheckedPosition = position;
            // Redraws all rows so the checkmark moves from the old row to the new one.
            notifyDataSetChanged();
        }

        T getSelectedItem() {
            // Needs a valid selection: with -1, getItem(-1) throws IndexOutOfBoundsException.
            return getItem(mCheckedPosition);
        }

        @Override
        public int getItemCount() {
            // Null data is treated as an empty list.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public T getItem(int position) {
            return mData.get(position);
        }

        public boolean isChecked(int position) {
            return mCheckedPosition == position;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = mInflater.inflate(R.layout.layout_stats_popup_item, parent, false);
            return new VH(view);
        }

        /**
         * Private, but SpinnerTextView can call it because both classes sit in the same outer
         * class.
         */
        private int getPosition(T object) {
            if (mData == null) {
                return 0;
            }
            return mData.indexOf(object);
        }
    }

    private static class StringListAdapter extends SpinnerAdapter<String> {

        public StringListAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Each row shows its string and is checked only when it is the selected position.
            final String text = getItem(position);
            holder.text.setText(text);
            holder.text.setChecked(isChecked(position));
        }
    }

    public interface OnItemClickListener {
        /**
         * Called only when the selection changes, after setSelectedPosition, with the newly
         * selected row's position.
         */
        void onItemClick(SpinnerAdapter adapter, int position);
    }
}
