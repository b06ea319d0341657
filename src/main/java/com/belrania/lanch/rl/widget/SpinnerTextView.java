/*
 * A checkable text view that acts as a spinner: it shows the selected item's text, can draw an
 * icon after that text, and opens a drop-down list in a PopupWindow when clicked. A RecyclerView
 * inside the popup is fed by a SpinnerAdapter, which holds the data and the checked position.
 * Tapping a row goes through setSelected, which updates the adapter, the shown text and the
 * listener, then dismisses the popup. The view's checked state is true while the popup is showing.
 * The icon's offset is recomputed after every measure and text change.
 */
package com.belrania.lanch.rl.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;

import java.util.List;

public class SpinnerTextView extends AppCompatCheckedTextView {
    /**
     * Gap between the text and the icon; it also replaces the compound drawable padding when
     * non-zero.
     */
    private int iconPadding;
    /**
     * Horizontal offset applied to the icon bounds, computed in updateIconPosition; it is zero or
     * negative.
     */
    private int iconLeft;
    /**
     * Square icon size in pixels; zero means the drawable's intrinsic size is used.
     */
    private int iconSize;
    private PorterDuff.Mode iconTintMode;
    private ColorStateList iconTint;
    private Drawable icon;
    private RecyclerView mDropDownList;
    private PopupWindow mPopupWindow;
    private Animation mEnterAnim;
    private Animation mExitAnim;
    private Drawable mPopupBackground;
    private SpinnerAdapter mAdapter;
    /**
     * Optional view the popup drops below; when null the parent of this view is used.
     */
    private View mAnchorView;
    private OnSelectedClickListener mClickListener;

    public SpinnerTextView(Context context) {
        this(context, null);
    }

    public SpinnerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpinnerTextView);
        iconPadding = array.getDimensionPixelSize(R.styleable.SpinnerTextView_iconPadding, 0);
        iconTintMode = ViewUtils.parseTintMode(array.getInt(R.styleable.SpinnerTextView_iconTintMode,
                -1), PorterDuff.Mode.SRC_IN);
        iconTint = array.getColorStateList(R.styleable.SpinnerTextView_iconTint);
        icon = array.getDrawable(R.styleable.SpinnerTextView_icon);
        iconSize = array.getDimensionPixelSize(R.styleable.SpinnerTextView_iconSize, 0);
        mPopupBackground = array.getDrawable(
                R.styleable.SpinnerTextView_android_popupBackground);
        array.recycle();
        // A zero iconPadding keeps whatever padding the style already set.
        setCompoundDrawablePadding(iconPadding == 0 ?
                getCompoundDrawablePadding() : iconPadding);
        // Forcing only when an icon exists installs it as the end compound drawable on first
        // construction.
        updateIcon(icon != null);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateIconPosition();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIconPosition();
    }

    private void initView() {
        // The popup opens only when there is something to pick, so an empty or missing adapter
        // makes clicks do nothing.
        setOnClickListener(view -> {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                showPopupWindow(mAnchorView == null ? (View) view.getParent() : mAnchorView);
            }
        });
    }

    /**
     * Moves the icon toward the start by half the unused width, so that text centred in the space
     * left beside the icon is followed by the icon after iconPadding. Example: width 300, both
     * paddings 10, text 100, icon 20, iconPadding 10 gives unused 150 and an offset of -75.
     */
    private void updateIconPosition() {
        if (icon != null && getLayout() != null) {
            Paint paint = getPaint();
            String text = getText().toString();
            TransformationMethod method = getTransformationMethod();
            if (method != null) {
                // The transformed text, such as all caps, is what is drawn, so that is the text
                // measured.
                text = method.getTransformation(text, this).toString();
            }
            // Capping at the ellipsized width keeps long, truncated text from pushing the icon
            // past the visible text.
            int size = Math.min((int) paint.measureText(text), getLayout().getEllipsizedWidth());
            int width = iconSize == 0 ? icon.getIntrinsicWidth() : iconSize;
            int l = -(getMeasuredWidth() - size - ViewCompat.getPaddingEnd(this) - width - iconPadding -
                    ViewCompat.getPaddingStart(this)) / 2;
            // The drawable is updated only when the offset changes, which avoids work on repeated
            // measures.
            if (iconLeft != l) {
                iconLeft = l;
                updateIcon(false);
            }
        }
    }

    private void updateIcon(boolean force) {
        if (icon != null) {
            // Wrapping and mutating lets the tint apply to this view's copy rather than to a
            // drawable shared with other views.
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTintList(icon, iconTint);
            if (iconTintMode != null) {
                DrawableCompat.setTintMode(icon, iconTintMode);
            }
            int width = iconSize == 0 ? icon.getIntrinsicWidth() : iconSize;
            int height = iconSize == 0 ? icon.getIntrinsicHeight() : iconSize;
            icon.setBounds(iconLeft, 0, iconLeft + width, height);
        }
        if (force) {
            resetIconDrawable();
            return;
        }
        // Index 2 is the end slot of the relative compound drawables; it is replaced only when it
        // does not already hold this icon.
        boolean needUpdate = TextViewCompat.getCompoundDrawablesRelative(this)[2] != icon;
        if (needUpdate) {
            resetIconDrawable();
        }
    }

    private void resetIconDrawable() {
        TextViewCompat.setCompoundDrawablesRelative(this, null, null, icon, null);
    }

    public void showPopupWindow(View view) {
        // The popup, its list and its animations are built once and reused on every show; the
        // list takes the adapter set since the last show.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(getContext(), null, 0);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setContentView(onCreateDropView());
            mEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.widget_popup_spinner_in);
            mExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.widget_popup_spinner_out);
            mPopupWindow.setOnDismissListener(() -> {
                setChecked(false);
                // The exit animation is played on the list as the popup dismisses.
                mDropDownList.startAnimation(mExitAnim);
            });
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup reaches from the anchor's bottom edge to the bottom of the display. Example: a
        // screen 2000 high and an anchor at y 300 that is 100 high give 1600.
        int height = getRealHeight(getContext()) - location[1] - view.getHeight();
        mPopupWindow.setHeight(height);
        // The anchor's width overrides the MATCH_PARENT set when the popup was built.
        mPopupWindow.setWidth(view.getWidth());
        if (mDropDownList.getAdapter() != mAdapter) {
            mDropDownList.setAdapter(mAdapter);
        }
        mDropDownList.startAnimation(mEnterAnim);
        PopupWindowCompat.showAsDropDown(mPopupWindow, view, 0, 0, Gravity.START | Gravity.BOTTOM);
        setChecked(true);
    }


    private View onCreateDropView() {
        View popup = inflate(getContext(), R.layout.layout_widget_spinner_popup, null);
        mDropDownList = popup.findViewById(R.id.filter_list);
        mDropDownList.setLayoutManager(new LinearLayoutManager(getContext()));
        mDropDownList.setAdapter(mAdapter);

        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            // A tap on an unchecked row selects it and consumes the event; a tap on the already
            // checked row only closes the popup; a tap on empty list space is not consumed.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = mDropDownList.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    int position = mDropDownList.getChildAdapterPosition(view);
                    if (position >= 0 && !mAdapter.isChecked(position)) {
                        setSelected(position);
                        mPopupWindow.dismiss();
                        return true;
                    }
                    mPopupWindow.dismiss();
                }
                return super.onSingleTapUp(e);
            }
        });
        mDropDownList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Intercepting on a recognised tap keeps the row itself from also handling the
                // touch.
                return gestureDetector.onTouchEvent(e);
            }
        });
        // Touches the list does not consume reach the popup root, so pressing anywhere else in the
        // popup closes it; returning false lets the event continue.
        popup.setOnTouchListener((v, event) -> {
            v.performClick();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPopupWindow.dismiss();
            }
            return false;
        });
        return popup;
    }


    private int getRealHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public void setStringData(List<String> data, int selectedPosition) {
        setAdapter(new StringListAdapter(data), selectedPosition);
    }

    public <T> void setData(List<T> data) {
        setData(data, -1);
    }

    /**
     * Does nothing until an adapter is set; a negative position clears the check mark but leaves
     * the shown text unchanged. Unlike setSelected, the listener is not notified.
     */
    public <T> void setData(List<T> data, int selectedPosition) {
        if (mAdapter != null) {
            mAdapter.setData(data);
            mAdapter.setSelectedPosition(selectedPosition);
            if (selectedPosition >= 0) {
                setText(mAdapter.getValue(selectedPosition));
            }
        }
    }

    /**
     * Negative positions and empty adapters are ignored. Every accepted call notifies the
     * listener, including calls made through setAdapter, and not only taps in the list.
     */
    public void setSelected(int position) {
        if (mAdapter != null && mAdapter.getItemCount() > 0 && position >= 0) {
            mAdapter.setSelectedPosition(position);
            setText(mAdapter.getValue(position));
            if (mClickListener != null) {
                mClickListener.onItemClick(mAdapter, position);
            }
        }
    }

    public int getSize() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * Needs an adapter to be set; returns null when nothing is checked, because getItem
     * range-checks the position.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSelected() {
        return (T) mAdapter.getSelectedItem();
    }

    /**
     * An item not found gives -1 and data that is null gives 0; setSelected ignores both cases,
     * the second because the adapter is then empty.
     */
    public <T> void setAdapter(SpinnerAdapter<T> adapter, T selectedItem) {
        setAdapter(adapter, adapter.getPosition(selectedItem));
    }

    /**
     * Leaves the selection and text unchanged; the popup list switches to this adapter at the next
     * show.
     */
    public <T> void setAdapter(SpinnerAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public <T> void setAdapter(SpinnerAdapter<T> adapter, int selectedPosition) {
        mAdapter = adapter;
        setSelected(selectedPosition);
    }

    public void setPopupAnchor(View anchor) {
        mAnchorView = anchor;
    }

    public void setOnSelectedClickListener(OnSelectedClickListener listener) {
        mClickListener = listener;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final CheckedTextView text;

        public VH(View itemView) {
            super(itemView);
            // Making each row clickable gives it pressed feedback, while the selection itself is
            // handled by the list's gesture detector.
            itemView.setClickable(true);
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    public static abstract class SpinnerAdapter<T> extends RecyclerView.Adapter<VH> {
        private List<T> mData;
        private LayoutInflater mInflater;
        /**
         * Position of the checked row; -1 means none.
         */
        private int mCheckedPosition = -1;


        public SpinnerAdapter() {
            this(null);
        }

        public SpinnerAdapter(List<T> data) {
            mData = data;
        }

        public void setData(List<T> data) {
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * A full refresh rebinds every row, so both the old and the new check marks are redrawn.
         */
        void setSelectedPosition(int position) {
            mCheckedPosition = position;
            notifyDataSetChanged();
        }

        T getSelectedItem() {
            return getItem(mCheckedPosition);
        }

        public abstract CharSequence getValue(int position);

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public T getItem(int position) {
            int count = getItemCount();
            if (count == 0 || position >= count || position < 0) return null;
            return mData.get(position);
        }

        public boolean isChecked(int position) {
            return mCheckedPosition == position;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mInflater == null) {
                // The inflater is cached from the first parent's context and reused for later
                // rows.
                mInflater = LayoutInflater.from(parent.getContext());
            }
            View itemView = mInflater.inflate(R.layout.layout_widget_spinner_item, parent, false);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.text.setText(getValue(position));
            holder.text.setChecked(isChecked(position));
        }

        /**
         * Returns -1 for an item not in the list, by List.indexOf.
         */
        private int getPosition(T item) {
            if (mData == null) return 0;
            return mData.indexOf(item);
        }

        @Override
        public long getItemId(int position) {
            // IDs are positions, so they are not stable across data changes.
            return position;
        }
    }

    private static class StringListAdapter extends SpinnerAdapter<String> {

        public StringListAdapter(List<String> data) {
            super(data);
        }

        @Override
        public CharSequence getValue(int position) {
            return getItem(position);
        }
    }

    public interface OnSelectedClickListener {
        /**
         * Called from setSelected after the adapter and the text have been updated.
         */
        void onItemClick(SpinnerAdapter adapter, int position);
    }
}
