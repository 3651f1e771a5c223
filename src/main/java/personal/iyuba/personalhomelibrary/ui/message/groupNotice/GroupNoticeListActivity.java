/*
 * Screen that lists group notices for the logged-in user in pages of 20, with pull-to-refresh,
 * endless scrolling and agree or refuse actions on join requests. The pages field is the shared
 * cursor. Refresh and a handled request reset it to 1, an endless scroll increments it, and
 * getNoticeList reads it to choose between replacing and appending the adapter's data.
 * GroupNoticeListPresenter does the loading and calls back through the GroupNoticeListMVPView
 * methods here. It is created in onCreate, attached in onPostCreate before the first request, and
 * detached in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.message.groupNotice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.NoticeBean;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class GroupNoticeListActivity extends BasicActivity implements GroupNoticeListMVPView {
    ImageView ivBack;
    EndlessListRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    /**
     * Page currently requested. It starts at 1 and is read by getNoticeList when the result comes
     * back.
     */
    private int pages = 1;
    private final int pageNum = 20;
    private GroupNoticeListPresenter mPresenter;
    private GroupNoticeListAdapter mAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice_list_personal);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mRecyclerView = (EndlessListRecyclerView) findViewById(R.id.recycler);
        mSwipeRefreshContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_container);

        mContext = this;

        mPresenter = new GroupNoticeListPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching must come before the first getMessageList call below so the presenter has a
        // view to report to.
        mPresenter.attachView(this);

        mSwipeRefreshContainer.setColorSchemeResources(R.color.blue_personal, R.color.purple_personal, R.color
                .orange_personal, R.color.red_personal);
        mSwipeRefreshContainer.setOnRefreshListener(onRefreshListener);

        mRecyclerView.setOnEndlessListener(mEndlessListener);
        // Endless loading starts enabled, and the presenter can switch it through setEndless.
        mRecyclerView.setEndless(true);

        mAdapter = new GroupNoticeListAdapter();
        mAdapter.setOnItemClickListener(setUserRequestListener);
        mRecyclerView.setAdapter(mAdapter);

        int uid = IyuUserManager.getInstance().getUserId();
        mPresenter.getMessageList(uid, pages, pageNum);
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showMessage(String info) {
        ToastFactory.showShort(mContext, info);
    }

    @Override
    public void getNoticeList(List<NoticeBean> list) {
        PersonalSPHelper.getInstance().putSystemMessageTime(list.get(0).updatetime);
        // Page 1 replaces the adapter's list so a refresh drops stale rows, while later pages are
        // appended.
        if (pages == 1) {
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }
    }

    @Override
    public void setRequest(boolean isAgree) {
        String result = isAgree ? "已同意请求" : "已拒绝请求";
        ToastFactory.showShort(mContext, result);
        int uid = IyuUserManager.getInstance().getUserId();
        // After an agree or a refusal, the list reloads from page 1 so the handled notice shows
        // its new status.
        pages = 1;
        mPresenter.getMessageList(uid, 1, pageNum);
    }

    @Override
    public void setSwipeRefreshing(boolean b) {
        mSwipeRefreshContainer.setRefreshing(b);
    }

    @Override
    public void setEndless(boolean b) {
        mRecyclerView.setEndless(b);
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            int uid = IyuUserManager.getInstance().getUserId();
            // Resetting pages here matters because getNoticeList checks it to decide whether to
            // replace the list.
            pages = 1;
            mPresenter.getMessageList(uid, 1, pageNum);
        }
    };


    private EndlessListRecyclerView.OnEndlessListener mEndlessListener = new EndlessListRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            int uid = IyuUserManager.getInstance().getUserId();
            // The counter advances before the request, so getNoticeList sees pages greater than 1
            // and appends.
            pages++;
            mPresenter.getMessageList(uid, pages, pageNum);
        }
    };

    private GroupNoticeListAdapter.SetUserRequestListener setUserRequestListener = new GroupNoticeListAdapter
            .SetUserRequestListener() {
        @Override
        public void onSetRequest(boolean isAgree, int fromID, int groupID) {
            // fromID is the notice's uid and groupID its group. The presenter also receives the
            // current user's id, the decision as text, and the boolean.
            String result = isAgree ? "同意" : "拒绝";
            mPresenter.setUserRequest(fromID, IyuUserManager.getInstance().getUserId(), groupID, result, isAgree);
        }
    };
}
