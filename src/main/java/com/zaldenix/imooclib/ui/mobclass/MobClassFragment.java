/*
 * Shows a course catalogue screen: a toolbar title that opens and closes a list of course types,
 * and a pull-to-refresh list of banners and course packs, which may be wrapped with native ads.
 * onCreate reads and checks the options packed by buildArguments. onViewCreated wires the views
 * and asks the presenter for the types, and onTypeLoaded picks the current type and requests its
 * first page. The MobClassMvpView callbacks then fill the adapter and update currentPage and
 * mIsLocal, which drive load-more. onResume and the privacy agreement event decide whether the
 * plain or the ad-wrapped adapter is attached and when ads are requested.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.download.DownloadActivity;
import com.zaldenix.imooclib.ui.web.Web;
import com.zaldenix.module.privacy.PrivacyAgreeEvent;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.ViewBinder;
import com.youdao.sdk.nativeads.YouDaoNativeAdPositioning;
import com.youdao.sdk.nativeads.YouDaoNativeAdRenderer;
import com.youdao.sdk.nativeads.YouDaoRecyclerAdapter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MobClassFragment extends Fragment implements MobClassMvpView{

    /*package*/ MobClassPresenter mPresenter;

    /**
     * Title shown until a type is resolved; setStuff falls back to this same text when ownerid
     * matches no loaded type.
     */
    private String currentTitleContent = "全部课程";
    /**
     * Sent with every latest-data request together with currentPackOwnerId; both are set by
     * setStuff or changeType.
     */
    private String currentPackTypeDesc;
    private int currentPackOwnerId;
    /**
     * True when the last fresh load came from local data; load-more then ends at once with a toast
     * instead of calling the presenter.
     */
    private boolean mIsLocal = false;
    /**
     * Page of the list shown so far; each fresh load resets it to 1, and load-more asks for
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Null unless passed in arguments; both lists are handed unchanged to loadType.
     */
    private ArrayList<Integer> mPositiveTypeIdFilter;
    private ArrayList<Integer> mNegativeTypeIdFilter;
    /**
     * Number of items asked for in every page request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Requested type id; -2 is both the default when no argument is given and the id setStuff uses
     * for the all-courses fallback.
     */
    private int ownerid = -2;
    private boolean showBack = true;
    private boolean showDownload = true;

    /*package*/ Toolbar mToolbar;

    /*package*/ TextView mTitleTv;

    /*package*/ Space mSpace;

    /*package*/ ImageView mDownloadIv;

    /*package*/ RecyclerView mTypeRecyclerView;

    /*package*/ SmartRefreshLayout mRefreshLayout;

    /*package*/ RecyclerView mCourseRecyclerView;

    /*package*/ MobClassTypeAdapter mTypeAdapter;
    /*package*/ MobClassAdapter mAdapter;
    /*package*/ RecyclerView.Adapter mAdAdapter;

    private WaitDialog mWaitDialog;
    private IMoocDBManager mDBManager;

    /**
     * Checked in checkContent so that ads are only requested after the user has approved the
     * privacy terms.
     */
    private PrivacyInfoHelper mPrivacyHelper;

    /**
     * Same as the full overload with no negative filter and the download button shown.
     */
    public static Bundle buildArguments(int ownerid, boolean showBack, ArrayList<Integer> positive){
        return buildArguments(ownerid, showBack, positive, null);
    }

    public static Bundle buildArguments(int ownerid, boolean showBack, ArrayList<Integer> positive, ArrayList<Integer> negative){
        return buildArguments(ownerid, showBack, positive, negative, true);
    }

    /**
     * Keys written here must match the reads in onCreate; either filter may be null, and only the
     * positive one is checked when both are given.
     */
    public static Bundle buildArguments(int ownerid, boolean showBack, ArrayList<Integer> positive, ArrayList<Integer> negative, boolean download) {
        Bundle arguments = new Bundle();
        arguments.putInt("owner_id", ownerid);
        arguments.putBoolean("show_back", showBack);
        arguments.putIntegerArrayList("positive", positive);
        arguments.putIntegerArrayList("negative", negative);
        arguments.putBoolean("download", download);
        return arguments;
    }

    public static MobClassFragment newInstance(Bundle arguments) {
        MobClassFragment fragment = new MobClassFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Fragments must keep a public no-argument constructor so the system can recreate them;
     * options travel in the arguments bundle instead.
     */
    public MobClassFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrivacyHelper = PrivacyInfoHelper.getInstance();

        Bundle arguments = getArguments();
        if (arguments != null){
            ownerid = arguments.getInt("owner_id", -2);
            showBack = arguments.getBoolean("show_back", true);
            mPositiveTypeIdFilter = arguments.getIntegerArrayList("positive");
            mNegativeTypeIdFilter = arguments.getIntegerArrayList("negative");
            showDownload = arguments.getBoolean("download", true);
            // Validation throws during creation, so a wrong combination fails as soon as the
            // fragment is added. Example: ownerid 5 with positive [3, 5] passes, with positive [3,
            // 4] it throws; a negative filter is only checked when no positive filter exists.
            if (mPositiveTypeIdFilter != null || mNegativeTypeIdFilter != null){
                if (mPositiveTypeIdFilter != null){
                    Timber.i("positive type id filter is used.");
                    if (!mPositiveTypeIdFilter.contains(ownerid)) {
                        throw new IllegalArgumentException("the default ownerId must be contained in the positive filter");
                    }
                } else {
                    Timber.i("negative type id filter is used.");
                    if (mNegativeTypeIdFilter.contains(ownerid)){
                        throw new IllegalArgumentException("the default ownerId must NOT be contained in the negative filter");
                    }
                }
            }
        }
        // Built once per fragment with the loading text; setWaitDialog only shows or dismisses it.
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.imooc_is_loading));
        mDBManager = IMoocDBManager.getInstance();
        // The presenter lives as long as the fragment, while attachView and detachView follow the
        // view lifecycle.
        mPresenter = new MobClassPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.imooc_fragment_mob_class, container, false);
        mToolbar = rootView.findViewById(R.id.toolbar);
        mSpace = rootView.findViewById(R.id.space);
        mTitleTv = rootView.findViewById(R.id.text_title);
        mDownloadIv = rootView.findViewById(R.id.image_download);
        mTypeRecyclerView = rootView.findViewById(R.id.recycler_type);
        mRefreshLayout = rootView.findViewById(R.id.refresh_container);
        mCourseRecyclerView = rootView.findViewById(R.id.recycler_course);
        // Tapping the title switches between the type list and the course list.
        mTitleTv.setOnClickListener(this::clickTitle);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before loadType so that results have a view to be delivered to.
        mPresenter.attachView(this);

        if (showBack){
            mSpace.setVisibility(View.GONE);
            mToolbar.setNavigationOnClickListener(this::clickBack);
        } else {
            // Without a back action the icon is removed and the spacer takes its place.
            mToolbar.setNavigationIcon(null);
            mSpace.setVisibility(View.VISIBLE);
        }

        if (showDownload){
            mDownloadIv.setVisibility(View.VISIBLE);
            mDownloadIv.setOnClickListener(this::clickDownload);
        } else {
            // INVISIBLE keeps the icon's room in the toolbar, and the cleared listener makes taps
            // do nothing.
            mDownloadIv.setVisibility(View.INVISIBLE);
            mDownloadIv.setOnClickListener(null);
        }

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(mLoadMoreListener);

        mTypeAdapter = new MobClassTypeAdapter(this::onTypeItemClicked);
        mTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration typeRecyclerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        typeRecyclerDecoration.setDrawable(getResources().getDrawable(R.drawable.imooc_type_divider));
        mTypeRecyclerView.addItemDecoration(typeRecyclerDecoration);
        mTypeRecyclerView.setAdapter(mTypeAdapter);


        // A banner with a non-zero pack id opens that course pack; with id 0 it opens a web page
        // from its name and description, and if the name is empty the click does nothing.
        mAdapter = new MobClassAdapter(new MobClassAdapter.ActionDelegate() {
            @Override
            public void onBannerClicked(SlideShowDataBean data) {
                CoursePackDataBean pack = new CoursePackDataBean();
                pack.id = data.id;
                pack.price = data.price;
                pack.ownerId = data.ownerId;
                pack.description = data.description;

                if (pack.id != 0){
                    Intent intent = ContentActivity.buildIntent(getContext(), pack.id);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(data.name)) {
                        Intent intent = Web.buildIntent(getContext(), data.name, data.description);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onCourseClicked(CoursePackDataBean data) {
                startActivity(ContentActivity.buildIntent(getContext(), data.id));
            }
        });
        // The ad adapter wraps mAdapter, so course rows still come from mAdapter; neither adapter
        // is attached here, checkContent in onResume picks one.
        mAdAdapter = isYoudaoAdEnabled() ? buildAdAdapter(mAdapter) : null;

        mCourseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration courseRecyclerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        courseRecyclerDecoration.setDrawable(getResources().getDrawable(R.drawable.imooc_course_divider));
        mCourseRecyclerView.addItemDecoration(courseRecyclerDecoration);

        // Starts the load chain: onTypeLoaded resolves the current type and only then requests
        // course data.
        mPresenter.loadType(mPositiveTypeIdFilter, mNegativeTypeIdFilter, IyuUserManager.getInstance().getUserId());

        // onViewCreated runs again when the view is recreated, but unregistering happens only in
        // onDestroy, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, presenter results must not reach the destroyed views.
        mPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Releases the ad adapter built in onViewCreated.
        if (isYoudaoAdEnabled() && mAdAdapter != null && mAdAdapter instanceof YouDaoRecyclerAdapter) {
            ((YouDaoRecyclerAdapter) mAdAdapter).destroy();
        }
    }

    private void clickBack(View view){
        // The fragment may already be detached from its activity when the click arrives.
        if (getActivity() == null){
            return;
        }
        getActivity().onBackPressed();
    }

    private void clickTitle(View view){
        if (mTypeRecyclerView.getVisibility() == View.VISIBLE){
            hideType();
        } else {
            showType();
        }
    }

    /**
     * Ads are switched on only by a non-empty ad id in ImoocManager; buildAdAdapter, checkContent
     * and onEvent all depend on this test.
     */
    private boolean isYoudaoAdEnabled() {
        return !TextUtils.isEmpty(ImoocManager.youdaoId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PrivacyAgreeEvent event){
        if (isYoudaoAdEnabled()) {
            Timber.i("on PrivacyAgreeEvent and youdao ad enable");
            if (mCourseRecyclerView.getAdapter() == mAdAdapter && mAdAdapter != null && mAdAdapter instanceof YouDaoRecyclerAdapter) {
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                RequestParameters mRequestParameters = new RequestParameters.RequestParametersBuilder().desiredAssets(desiredAssets).build();
                ((YouDaoRecyclerAdapter)mAdAdapter).loadAds(ImoocManager.youdaoId , mRequestParameters);
            } else {
                Timber.i("mAdAdapter not on duty.");
            }
        } else {
            Timber.i("on PrivacyAgreeEvent but youdao ad disable");
        }
    }

    /**
     * Runs on every resume, so a change in VIP status, ad blocking or ad setup switches adapters
     * the next time the screen is shown; ads are requested only at the moment the ad adapter is
     * attached.
     */
    private void checkContent(){
        if (!isYoudaoAdEnabled() || AdBlocker.getInstance().shouldBlockAd() || IyuUserManager.getInstance().isVip()) {
            // No ads: VIP user, ads blocked or ads disabled.
            if (mCourseRecyclerView.getAdapter() == mAdapter) {
                Timber.i("check content is vip and the adapter is on duty");
            } else {
                Timber.i("check content is vip and now set the adapter");
                mCourseRecyclerView.setAdapter(mAdapter);
            }
        } else {
            // Not a VIP user, show ads.
            if (mCourseRecyclerView.getAdapter() == mAdAdapter) {
                Timber.i("check content is not vip and the adadapter is on duty");
            } else {
                Timber.i("check content is not vip and set the adadapter");
                mCourseRecyclerView.setAdapter(mAdAdapter);
                // If the terms are not approved yet, the request is left to onEvent.
                if (mPrivacyHelper.getApproved() && mAdAdapter != null && mAdAdapter instanceof YouDaoRecyclerAdapter) {
                    EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                            RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                    RequestParameters mRequestParameters = new RequestParameters.RequestParametersBuilder().desiredAssets(desiredAssets).build();
                    ((YouDaoRecyclerAdapter)mAdAdapter).loadAds(ImoocManager.youdaoId , mRequestParameters);
                } else {
                    Timber.i("privacy not approved, wait for agree event.");
                }
            }
        }
    }

    private void showType() {
        // The type list and the course list share the same area, so only one of them is visible at
        // a time; the chevron shows which.
        mRefreshLayout.setVisibility(View.GONE);
        mTypeRecyclerView.setVisibility(View.VISIBLE);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.imooc_ic_up_chevron, 0);
    }

    private void hideType() {
        mTypeRecyclerView.setVisibility(View.GONE);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.imooc_ic_down_chevron, 0);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    void clickDownload(View view){
        startActivity(DownloadActivity.buildIntent(getContext()));
    }

    /**
     * Places the first ad at list position 2 and then repeats ads every 10 positions, wrapping the
     * given adapter so its items fill the rest.
     */
    private YouDaoRecyclerAdapter buildAdAdapter(RecyclerView.Adapter actualAdapter) {
        YouDaoNativeAdPositioning.YouDaoClientPositioning mClientPositioning = new YouDaoNativeAdPositioning
                .YouDaoClientPositioning().addFixedPosition(2).enableRepeatingPositions(10);
        YouDaoRecyclerAdapter youDaoRecyclerAdapter = new YouDaoRecyclerAdapter(getActivity(), actualAdapter, mClientPositioning);
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.imooc_native_ad_row)
                .titleId(R.id.native_title)
                .mainImageId(R.id.native_main_image)
                .build();

        // Ad rows use the native ad row layout with the title and main image bound.
        YouDaoNativeAdRenderer renderer = new YouDaoNativeAdRenderer(viewBinder);
        youDaoRecyclerAdapter.registerAdRenderer(renderer);
        return youDaoRecyclerAdapter;
    }

    @Override
    public void onLoadTypeFail() {
        // Shows a plain notice with no retry; the type list stays empty.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.hint)
                .setMessage(R.string.imooc_load_type_failed)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    @Override
    public void onTypeLoaded(List<CourseTypeDataBean> beanList) {
        // An empty type list is treated as a failure, so no course data is requested.
        if (beanList.size() == 0){
            onLoadTypeFail();
        } else {
            mTypeAdapter.setData(beanList);
            // Resolves the current type from the ownerid argument before the title and the request
            // use it.
            setStuff(beanList);
            mTitleTv.setText(currentTitleContent);
            // The first page request for the resolved type; later fresh loads come from refresh or
            // changeType.
            mPresenter.getLatestData(currentPackOwnerId, currentPackTypeDesc, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show){
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void finishRefreshLayout(boolean isRefresh) {
        // True ends the pull-down refresh animation, false ends the load-more footer.
        if (isRefresh){
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLatestDataLoaded(List<SlideShowDataBean> bannerData, List<CoursePackDataBean> packData, boolean isLocal) {
        // Replaces banners and packs, so a fresh load always starts over at page 1.
        mAdapter.setData(packData, bannerData);
        currentPage = 1;
        mIsLocal = isLocal;
    }

    @Override
    public void onMoreDataLoaded(List<CoursePackDataBean> packData, int currentPage) {
        mAdapter.addData(packData);
        // Keeps the page number reported with the data, so the next load-more asks for the page
        // after it.
        this.currentPage = currentPage;
    }

    /**
     * Picks the type whose id equals ownerid, else falls back to all courses. Example: ownerid 7
     * with types [-2, 3, 7] takes type 7's description and name; ownerid 9 with the same list gets
     * owner id -2, description "class.all" and the all-courses title.
     */
    private void setStuff(List<CourseTypeDataBean> beanList) {
        for (CourseTypeDataBean bean : beanList) {
            if (bean.id == ownerid) {
                currentPackOwnerId = bean.id;
                currentPackTypeDesc = bean.desc;
                currentTitleContent = bean.name;
                return;
            }
        }
        currentPackOwnerId = -2;
        currentPackTypeDesc = "class.all";
        currentTitleContent = "全部课程";
    }

    private OnRefreshListener mRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-down reloads the current type from the first page.
            mPresenter.getLatestData(currentPackOwnerId, currentPackTypeDesc, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
        }
    };

    private OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Local data has no further pages, so the footer is closed right away.
            if (mIsLocal){
                refreshLayout.finishLoadMore();
                showToast("已加载完毕!");
            } else {
                mPresenter.loadMore(currentPackOwnerId, currentPage + 1, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
            }
        }
    };

    private void onTypeItemClicked(CourseTypeDataBean data){
        changeType(data.id, data.desc, data.name);
    }

    /**
     * Public so a host can switch the type; it needs the view to exist, because it sets the title
     * and hides the type list before reloading from the first page.
     */
    public void changeType(int id, String desc, String title) {
        currentPackOwnerId = id;
        currentPackTypeDesc = desc;
        currentTitleContent = title;
        mTitleTv.setText(title);
        hideType();
        mPresenter.getLatestData(currentPackOwnerId, currentPackTypeDesc, PAGE_SIZE, IyuUserManager.getInstance().getUserId());
    }

    /**
     * Kept as an alias that only forwards to changeType.
     */
    @Deprecated
    public void changeItemId(int id, String desc, String title) {
        changeType(id, desc, title);
    }
}
