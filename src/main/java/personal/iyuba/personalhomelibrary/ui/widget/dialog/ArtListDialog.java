/*
 * Shows a bottom-anchored dialog fragment with tabs over a pager of article lists. The entry point
 * is showDialog, which builds the dialog and shows it. In onCreate, the style is set before any
 * view exists. onCreateView inflates the layout and keeps the tab and pager views. onViewCreated
 * then fills the pager with one ArtListFragment per key in a resource array. onActivityCreated
 * runs after onViewCreated and sizes the window to the full screen width and 80% of the screen
 * height, with a white background and a dimmed backdrop.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.my.CommonStatePagerAdapter;
import personal.iyuba.personalhomelibrary.ui.my.art.ArtListFragment;
import personal.iyuba.presonalhomelibrary.R;

public class ArtListDialog extends DialogFragment{
    /**
     * Both views are assigned in onCreateView, which runs before onViewCreated, so initViewPage
     * can use them.
     */
    TabLayout mTabs;
    ViewPager mViewPager;
    FragmentStatePagerAdapter mPagerAdapter;
    private int height;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取样式并使用; STYLE_NO_TITLE asks for no title before the dialog gets its content
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog_personal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_art_list_personal, container, false);
        mTabs = view.findViewById(R.id.tabs);
        mViewPager = view.findViewById(R.id.view_page);

        return view;
    }

    /**
     * The window only exists once the dialog has been created, so the size and gravity are applied
     * here rather than in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        Window window = getDialog().getWindow();

        WindowManager windowManager = window.getWindowManager();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // For example, a 2000 px tall display gives 1600; the cast truncates any fraction.
        height = (int) (dm.heightPixels * 0.8);

        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 加载Viewpage
        initViewPage();
    }

    /**
     * 显示文章列表Dialog
     */
    public static void showDialog(@NonNull FragmentManager fragmentManager) {
        // Cancelable, so back or a tap outside dismisses it; the tag "art" identifies the fragment
        // in the manager.
        ArtListDialog artListDialog = new ArtListDialog();
        artListDialog.setCancelable(true);
        artListDialog.show(fragmentManager, "art");
    }

    private void initViewPage() {
        // 所有pager的标题结合
        String[] title = getResources().getStringArray(R.array.page_title_common_art_personal);
        // pager响应位置的key标志
        String[] pageKey = getResources().getStringArray(R.array.page_art_type_personal);
        // 所有fragment数据
        List<Fragment> fragments = new ArrayList<>();
        // Each key becomes its own ArtListFragment argument bundle, so the page count equals the
        // length of the key array; titles come from a separate array.
        for (String s : pageKey) {
            Bundle params = ArtListFragment.buildArguments(s);
            Fragment fragment = ArtListFragment.newInstance(params);
            fragments.add(fragment);
        }
        // The child fragment manager nests the page fragments inside this dialog's fragment, so
        // they go away with the dialog.
        mPagerAdapter = new CommonStatePagerAdapter(getChildFragmentManager(), fragments, title);
        mViewPager.setAdapter(mPagerAdapter);
        // Links tabs to the pager so tab labels come from the adapter and taps switch pages.
        mTabs.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPager.setOffscreenPageLimit(3);
    }
}
