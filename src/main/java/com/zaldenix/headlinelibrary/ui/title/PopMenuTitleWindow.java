/*
 * Popup window that lists ActionItems as title and icon rows below an anchor view. addAction and
 * cleanAction only change the item list and set a dirty flag. show rebuilds the list adapter when
 * the flag is set, then places the window. A row click dismisses the window and passes the item at
 * that position, with the position, to the registered OnItemOnClickListener.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.widget.popmenu.ActionItem;

import java.util.ArrayList;

public class PopMenuTitleWindow extends PopupWindow {
    protected final int LIST_PADDING = 10;

    /**
     * 记录锚点view在屏幕上的区域
     */
    private Rect mRect = new Rect();

    /**
     * 弹出窗口的位置值
     */
    private final int[] mLocation = new int[2];

    /**
     * 屏幕的宽度
     */
    private int mScreenWidth;
    /**
     * 屏幕的高度
     */
    private int mScreenHeight;


    /**
     * Set when the item list changes; show rebuilds the adapter only while this is true, so
     * repeated shows without changes reuse the existing rows.
     */
    private boolean mIsDirty;

    /**
     * 窗口显示位置
     */
    private int popupGravity = Gravity.NO_GRAVITY;

    private OnItemOnClickListener mItemOnClickListener;

    private ListView mListView;

    // 弹窗子类项
    private ArrayList<ActionItem> mActionItems = new ArrayList<>();

    private Context mContext;

    /**
     * 构造器
     *
     * @param context 上下文对象
     */
    public PopMenuTitleWindow(Context context) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The second parameter is used as the width. Focusable together with outside-touchable lets a
     * tap outside close the window; a background drawable is set because PopupWindow relies on one
     * for that dismissal on older platform versions.
     */
    public PopMenuTitleWindow(Context context, int weight, int height) {
        this.mContext = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // 设置弹窗窗口宽高
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setWidth(weight);
        setHeight(height);

        // 设置背景透明
        setBackgroundDrawable(new BitmapDrawable());

        //初始化
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.headline_title_popup, null));
        initUI();
    }

    /**
     * 初始化弹窗控件
     */
    private void initUI() {
        // 设置弹窗ListView
        mListView = getContentView().findViewById(R.id.title_list);

        // 设置弹窗内子类项被点击的事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The window closes before the listener runs. position indexes mActionItems directly
            // because the adapter lists the items in the same order.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * 显示弹窗
     */
    public void show(View view) {
        // x is half the anchor's right edge on screen and y is 20 below its bottom; with
        // NO_GRAVITY these are offsets from the top-left. Example: anchor at x 900, width 100
        // gives x 500.
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1]
                + view.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        showAtLocation(view, this.popupGravity, this.mRect.right / 2, this.mRect.bottom + 20);
    }

    /**
     * The flag is cleared first, and a new adapter reading mActionItems live replaces the old one.
     */
    private void populateActions() {
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: child views are cached as tags keyed by their own ids and
                // styled once at inflation, while text and icon are bound again on every call.
                View _convertView = convertView;
                if (_convertView == null) {
                    _convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.headline_title_item, parent, false);

                    TextView titleView = _convertView.findViewById(R.id.textview);
                    ImageView imgView = _convertView.findViewById(R.id.image);

                    // 设置文本样式
                    titleView.setTextColor(mContext.getResources().getColor(R.color.headline_news_color));
                    titleView.setTextSize(16);
                    titleView.setPadding(0, 20, 0, 20);
                    titleView.setSingleLine(true);

                    _convertView.setTag(R.id.textview, titleView);
                    _convertView.setTag(R.id.image, imgView);
                }

                ActionItem action = mActionItems.get(position);

                TextView title = (TextView) _convertView.getTag(R.id.textview);
                title.setText(action.mTitle);

                ImageView image = (ImageView) _convertView.getTag(R.id.image);
                image.setBackground(action.mDrawable);

                return _convertView;
            }
        });
    }

    /**
     * 添加subAction
     */
    public void addAction(ActionItem action) {
        // A null action is ignored and does not mark the list dirty.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }


    /**
     * 清除subAction
     */
    public void cleanAction() {
        // An already empty list is left alone, so no rebuild is forced.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 获取指定位置的事件
     */
    public ActionItem getAction(int position) {
        // Returns null for an out-of-range position instead of throwing.
        if (position < 0 || position >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(position);
    }

    /**
     * 设置监听事件
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * @ClassName:OnItemOnClickListener
     * @Description:此类是PopupWindow的item项的点击监听
     */
    public interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }

}
