/*
 * A square floor-switch button for a map: each tap toggles a popup list of floors drawn above the
 * button. setFloorDataFromFMMapInfo stores the map's groups in reverse order, so list position j
 * stands for group index size-1-j, and the adapter, the row click handler and action() all rely on
 * that mapping. Tapping a row asks the registered listener, and only a true answer moves the
 * highlight, the selected position and the button text. checkMaxItemCount sizes the list and popup
 * to show at most mMaxItemCount rows, and show() uses the same count to lift the popup above the
 * button.
 */
package com.norbetor.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetor.android.FMDevice;
import com.norbetor.android.FMMapSDK;
import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapInfo;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

public class FMSwitchFloorComponent extends FMTextButton implements FMObserver {
    private int mSelectedColor;
    private int mNormalColor;
    private OnFMSwitchFloorComponentListener mListener;
    // show count of group
    private int mMaxItemCount = 4;
    // item widget size
    private int mItemSize = 36;
    // font size
    private float mFontSize = 15;
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private FloorAdapter mFloorAdapter;
    // whether the floor list is shown
    private boolean mShowList = false;
    /**
     * Floors in display order, top row first. The array starts empty, so the list has no rows
     * until floor data is set.
     */
    private FloorData[] mFloorDatas = new FloorData[0];

    /**
     * Index into mFloorDatas of the highlighted floor. The adapter colours this row with
     * mSelectedColor, and show() scrolls to it.
     */
    private int mCurrentSelectedPosition = 0;

    public FMSwitchFloorComponent(Context context) {
        super(context);
        init(context);
    }

    public FMSwitchFloorComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mSelectedColor = Color.rgb(30, 130, 250);
        mNormalColor = Color.rgb(153, 153, 153);
        // The 36 default is in dp and is converted to pixels once here; at density 3, for example,
        // it becomes 108 px. Values later passed to setItemSize(int) are stored as pixels with no
        // conversion.
        mItemSize = (int) FMDevice.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemSize);

        setSize(mItemSize);

        // mShowList decides the toggle, so the first tap shows the list and the next tap closes
        // it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowList)
                    close();
                else
                    show();
            }
        });
        setTextColor(mSelectedColor);
        setTextSize(mFontSize);
        initWindow(context);
    }

    private void initWindow(Context con) {
        mListView = new ListView(con);
        mListView.setId(ViewIdGenerator.generateViewId());
        mFloorAdapter = new FloorAdapter(con);
        mListView.setAdapter(mFloorAdapter);
        mListView.setDivider(null);
        mListView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        mListView.setFadingEdgeLength(0);
        mListView.setVerticalScrollBarEnabled(false);

        // divider
        Drawable divider = getDrawable("pic/divider.png");
        // Insets the divider by a quarter of the item size on each side, e.g. 27 px for a 108 px
        // item, so it does not span the full row width.
        int padding = mItemSize / 4;
        InsetDrawable insetDrawable = new InsetDrawable(divider, padding, 0, padding, 0);
        // getDrawable returns null when the asset cannot be loaded. In that case the list keeps
        // the null divider set above.
        if (divider != null) {
            mListView.setDivider(insetDrawable);
            mListView.setDividerHeight(1);
        }

        Drawable drawable = getDrawable("pic/button_bg.9.png");
        mListView.setBackgroundDrawable(drawable);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected row does nothing. With no listener set, no tap
                // changes the selection.
                if (mCurrentSelectedPosition == position)
                    return;
                if (mListener != null) {
                    FloorData floorData = mFloorDatas[position];
                    String floor = floorData.mName.toUpperCase();
                    // The text, highlight and selected position change only when the listener
                    // returns true.
                    if (mListener.onItemSelected(floorData.mGroupId, floor)) {
                        setText(floor);
                        mFloorAdapter.notifyDataSetChanged();
                        mCurrentSelectedPosition = position;
                    }
                }
            }
        });

        mPopupWindow = new PopupWindow(con);
        mPopupWindow.setWidth(mItemSize);
        mPopupWindow.setContentView(mListView);
        // The popup is neither focusable nor outside-touchable, so touches outside the list do not
        // dismiss it. It is hidden through close(), including by a second tap on the button.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void close() {
        mShowList = false;
        if (mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    public void show() {
        mShowList = true;
        // Scrolls to the selected floor even when the popup is already showing. The early return
        // below then skips resizing and repositioning.
        mListView.setSelection(mCurrentSelectedPosition);
        if (mPopupWindow.isShowing())
            return;
        checkMaxItemCount();
        // calculate location height
        int height = getHeight();
        // The popup is anchored below the button and shifted up by the button height, the visible
        // rows and 20 px. For example, a 108 px button and 108 px items with 4 of 6 floors shown
        // give 108 + 432 + 20 = 560, which places the 435 px list above the button.
        int yOff = height + mItemSize * Math.min(mMaxItemCount, mFloorDatas.length) + 20;
        mPopupWindow.showAsDropDown(this, 0, -yOff);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports a square of mItemSize pixels.
        setMeasuredDimension(mItemSize, mItemSize);
    }

    public void setSelected(int position) {
        // Out-of-range positions are ignored without changing anything. When there are no floors,
        // every position is out of range.
        if (position <= mFloorDatas.length - 1 && position >= 0) {
            mCurrentSelectedPosition = position;
            mListView.setSelection(mCurrentSelectedPosition);
            setText(mFloorDatas[position].getName().toUpperCase());
            mFloorAdapter.notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return this.mCurrentSelectedPosition;
    }

    public FloorData[] getFloorDatas() {
        // Returns the stored array itself, so writes through it are what the adapter reads on its
        // next refresh.
        return mFloorDatas;
    }

    public FloorData getFloorData(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside the stored floors.
        return mFloorDatas[index];
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
    }

    public void setItemSize(int itemSize) {
        // Stored as pixels. It applies to the button at its next measure and to the popup at the
        // next show() or data update. Rows already created keep their old size.
        this.mItemSize = itemSize;
    }

    /**
     * set item size
     *
     * @param unit TypedValue.COMPLEX_UNIT_DIP | TypedValue.COMPLEX_UNIT_PX
     * @param size item size in the given unit
     */
    public void setItemSize(int unit, int size) {
        mItemSize = (int) FMDevice.applyDimension(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        // Only records the size used for rows that ItemHolder creates afterwards. The superclass
        // is not called, so the button's own text size is not changed here.
        this.mFontSize = size;
    }

    /**
     * Takes effect at the next show() or data update. The floor count caps how many are shown but
     * does not change this value.
     */
    public void setMaxItemCount(int count) {
        this.mMaxItemCount = count;
    }

    /**
     * auto set {@link FloorData} from {@link FMMapInfo}
     *
     * @param mapInfo {@link FMMapInfo}
     * @param focusGroupId group to select
     */
    public void setFloorDataFromFMMapInfo(FMMapInfo mapInfo, int focusGroupId) {
        ArrayList<FMGroupInfo> groups = mapInfo.getGroups();
        int size = groups.size();
        // Replaces any earlier floors and stores the groups in reverse, so the last group becomes
        // the top row. For example, groups A, B, C become rows C, B, A, and focusing A selects
        // position 2.
        mFloorDatas = new FloorData[size];
        // reverse order
        int j = 0;
        for (int i = size - 1; i >= 0; i--, j++) {
            FMGroupInfo info = groups.get(i);
            int groupId = info.getGroupId();
            String floor = info.getGroupName().toUpperCase();

            // If no group matches focusGroupId, the previous selected position and button text
            // stay unchanged.
            if (groupId == focusGroupId) {
                setText(floor);
                mCurrentSelectedPosition = j;
                mListView.setSelection(j);
                mFloorAdapter.notifyDataSetChanged();
            }

            mFloorDatas[j] = new FloorData(groupId, floor);
        }
        // Resizes the list and popup for the new floor count and refreshes the rows.
        updateData();
    }

    private void updateData() {
        checkMaxItemCount();
        mFloorAdapter.notifyDataSetChanged();
    }

    private void checkMaxItemCount() {
        // At most mMaxItemCount rows are visible at once; any further floors scroll inside the
        // list.
        int count = Math.min(mMaxItemCount, mFloorDatas.length);
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        int listWidth = mItemSize;
        // Adds 1 px for each gap, matching the 1 px dividers. For example, 4 rows of 108 px give 4
        // * 108 + 3 = 435 px.
        int listHeight = count * mItemSize + (count - 1);
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(listWidth, listHeight);
            mListView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = listWidth;
            layoutParams.height = listHeight;
        }
        // The popup gets the same width and height as the list, so it wraps the visible rows.
        mPopupWindow.setHeight(listHeight);
        mPopupWindow.setWidth(listWidth);
        mListView.requestLayout();
    }


    private Drawable getDrawable(String path) {
        try {
            // Any exception while loading is logged and turned into a null result, so callers have
            // to handle null.
            return FMMapSDK.getFMResourceManager().getDrawable(path);
        } catch (Exception e) {
            FMLog.le("getDrawable", e.getMessage());
        }
        return null;
    }

    public void setOnFMSwitchFloorComponentListener(OnFMSwitchFloorComponentListener listener) {
        this.mListener = listener;
    }

    public class FloorData {
        public FloorData(int groupId, String name) {
            this.mGroupId = groupId;
            this.mName = name;
        }

        private int mGroupId;

        public int getGroupId() {
            return mGroupId;
        }

        public String getName() {
            return mName;
        }

        private String mName;
    }

    @Override
    public void action(byte obj, FMMap context) {
        switch (obj) {
            // floor changed
            case 1:
                // Case 1 maps the map's focus through the same reversal used in
                // setFloorDataFromFMMapInfo. With 5 floors, for example, focus 0 maps to position
                // 4. setSelected runs only when that position differs from the current one.
                if (mCurrentSelectedPosition != (mFloorDatas.length - 1 - context.getFocus())) {
                    setSelected(mFloorDatas.length - 1 - context.getFocus());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the group id and the upper-cased name of the tapped floor. Returning false leaves
     * the component exactly as it was.
     */
    public interface OnFMSwitchFloorComponentListener {
        boolean onItemSelected(int groupId, String floor);
    }

    private class FloorAdapter extends BaseAdapter {
        Context mContext;

        FloorAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mFloorDatas.length;
        }

        @Override
        public Object getItem(int position) {
            return mFloorDatas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            View view;
            // Rows are recycled. A new holder's TextView is itself the row view and carries the
            // holder as its tag, so a reused view hands back its holder through getTag.
            if (convertView == null) {
                holder = new ItemHolder(mContext);
                view = holder.mTVFloorName;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) convertView.getTag();
            }
            String floor = mFloorDatas[position].mName.toUpperCase();
            holder.mTVFloorName.setText(floor);
            // The colour is set on every bind, because a recycled view may still carry the
            // highlight of a different row.
            if (mCurrentSelectedPosition == position)
                holder.mTVFloorName.setTextColor(mSelectedColor);
            else
                holder.mTVFloorName.setTextColor(mNormalColor);
            return view;
        }
    }

    private class ItemHolder {
        TextView mTVFloorName;

        ItemHolder(Context context) {
            // Text size and row size are read from mFontSize and mItemSize when the holder is
            // built. Later changes therefore reach only rows created afterwards.
            mTVFloorName = new TextView(context);
            mTVFloorName.setTextSize(mFontSize);
            mTVFloorName.setGravity(Gravity.CENTER);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mItemSize,
                    mItemSize);
            mTVFloorName.setLayoutParams(params);
        }
    }

}
