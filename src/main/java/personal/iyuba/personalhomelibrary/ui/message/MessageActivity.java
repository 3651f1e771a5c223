/*
 * Shows the user's conversation list and either opens a chat or, when started through getIntent
 * with share extras, sends the shared item to the tapped conversation. MessagePresenter does the
 * loading and sending and reports back through the MessageMvpView methods. This activity attaches
 * to the presenter in onPostCreate and detaches in onDestroy. Page 1 of the list is requested on
 * start, on every onResume and on each pull-to-refresh, and results replace the adapter data. A
 * successful share may need a follow-up doingHandle call before the screen toasts and finishes.
 * Back navigation goes through pushInitBack, which can return to the host app's main screen for
 * push launches.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.text.MessageFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.zaldenix.personalhomelibrary.data.model.ChatListBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class MessageActivity extends BasicActivity implements MessageMvpView {
  SwipeRefreshLayout mSwipeRefreshContainer;
  EndlessListRecyclerView mRecyclerView;
  TextView mTvTitle;
  private MessageAdapter mAdapter;
  MessagePresenter mPresenter;
  /**
   * Holds the "push_init" string extra, or "0" when it is absent; pushInitBack treats only "1" as
   * a push launch.
   */
  private String isPushInit;//是否推送启动
  private String mainActivityPath;
  /**
   * Set by initIntent from SHARE_INIT. It makes item taps open the share dialog instead of a chat,
   * and makes onMoreLoaded hide the system entry.
   */
  private boolean isShare;
  public static final String SHARE_INIT = "share_init";
  public static final String SHARE_CONTENT = "share_content";
  public static final String SHARE_IMAGE = "share_image";
  public static final String SHARE_IMAGE_ALL = "share_image_all";
  public static final String SHARE_TYPE = "share_type";
  public static final String SHARE_FEED_ID = "share_feed_id";
  public static final String SHARE_AUTHOR_ID = "share_author_id";
  private WaitDialog mWaitDialog;
  /**
   * Page of the last loaded list: onLatestLoaded sets it to 1 and onMoreLoaded sets it to the page
   * the presenter reports.
   */
  private int currentPage;
  /**
   * User id for every list request. It comes from IyuUserManager, with the id saved in
   * PersonalSPHelper used when that returns 0.
   */
  private int mUid;

  /**
   * Builds the share-mode launch intent: SHARE_INIT is true and the other extras are the fields
   * showShareDialog reads back and passes to sendMessageLetter.
   */
  public static Intent getIntent(Context context, String content, String image, String all_images,
                                 String type, String feedId, String authorId) {

    Intent intent = new Intent(context, MessageActivity.class);
    intent.putExtra(SHARE_INIT, true);
    intent.putExtra(SHARE_CONTENT, content);
    intent.putExtra(SHARE_IMAGE, image);
    intent.putExtra(SHARE_IMAGE_ALL, all_images);
    intent.putExtra(SHARE_TYPE, type);
    intent.putExtra(SHARE_FEED_ID, feedId);
    intent.putExtra(SHARE_AUTHOR_ID, authorId);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personal_activity_message);
    mSwipeRefreshContainer = findViewById(R.id.swipe_refresh_container);
    mRecyclerView = findViewById(R.id.recycler);
    mTvTitle = findViewById(R.id.tv_title);
    findViewById(R.id.iv_back).setOnClickListener(this::back);
    mPresenter = new MessagePresenter();
    currentPage = 0;//起始页从 0 开始
    mWaitDialog = new WaitDialog(this)
        .setContent(getString(R.string.personal_loading));
    mWaitDialog.setCancelable(false);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Attached before the first getMessageList call below, so the presenter has a view to report
    // results to.
    mPresenter.attachView(this);
    if (getIntent().getStringExtra("push_init") != null) {
      isPushInit = getIntent().getStringExtra("push_init");
    } else {
      isPushInit = "0";
    }
    mAdapter = new MessageAdapter();
    mAdapter.setOnItemClickListener(mItemClickListener);//子条目点击事件
    // Share mode must be read before the isShare check below, which retitles the screen.
    initIntent();
    if (isShare) {
      mTvTitle.setText("发送给");
    }
    mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
    mSwipeRefreshContainer.setOnRefreshListener(refreshListener);
    mRecyclerView.setOnEndlessListener(mEndlessListener);
    // Endless loading starts off; the presenter can switch it on through setRecyclerEndless.
    mRecyclerView.setEndless(false);
    mRecyclerView.setAdapter(mAdapter);
    mUid = IyuUserManager.getInstance().getUserId();
    if (mUid == 0) {
      mUid = PersonalSPHelper.getInstance().getUserId();
    }
    Timber.i("push——uid: %s", mUid);
    // pushInitBack launches this class name. When it is empty, the only effect here is a toast,
    // and pushInitBack then just finishes.
    mainActivityPath = PersonalHomeManager.mainActivityPath;
    if (TextUtils.isEmpty(mainActivityPath)) {//为空的话去取本地保存的地址
      mainActivityPath = PersonalSPHelper.getInstance().getMainPath();
    }
    if (TextUtils.isEmpty(mainActivityPath)) {
      ToastFactory.showShort(this, "mainActivityPath为空！");
    }
    mPresenter.getMessageList(mUid, 1);
  }

  //判断是否是被分享而跳转过来的
  private void initIntent() {
    isShare = getIntent().getBooleanExtra(SHARE_INIT, false);
  }

  //设置分享对话框
  private void showShareDialog(final ChatListBean.MessageUser messageLetter) {
    // show() comes before setContentView because AlertDialog installs its own layout when it is
    // first shown, which would replace a layout set earlier.
    final AlertDialog                   dialog        = new AlertDialog.Builder(this).create();
    View                                shareLayout   = getLayoutInflater()
        .inflate(R.layout.item_share_personal, null);
    dialog.show();
    dialog.getWindow()
        .setContentView(shareLayout);
    ImageView    user_imageview  = shareLayout.findViewById(R.id.image_user);
    TextView     user_name       = shareLayout.findViewById(R.id.text_username);
    TextView     content_tv      = shareLayout.findViewById(R.id.text_title_content);
    ImageView    content_img     = shareLayout.findViewById(R.id.iv_photo);
    LinearLayout shadowLayout    = shareLayout.findViewById(R.id.ll_shadow);
    TextView     tv_cancel       = shareLayout.findViewById(R.id.tv_cancel);
    TextView     tv_share_submit = shareLayout.findViewById(R.id.tv_sure);
    // Every share field is read back from the extras that getIntent(Context, ...) put on the
    // launch intent.
    final String image       = getIntent().getStringExtra(SHARE_IMAGE);
    final String image_all   = getIntent().getStringExtra(SHARE_IMAGE_ALL);
    final String content     = getIntent().getStringExtra(SHARE_CONTENT);
    final String type        = getIntent().getStringExtra(SHARE_TYPE);
    final String feedId      = getIntent().getStringExtra(SHARE_FEED_ID);
    final String author_id   = getIntent().getStringExtra(SHARE_AUTHOR_ID);
    String       topic_type;
    // Only "video" is kept as the topic type; any other type, such as "pic" or "text", is sent as
    // "pic".
    if (type.equals("video")) {
      topic_type = type;
    } else {
      topic_type = "pic";
    }
    Glide.with(this)
        .load(messageLetter.getImage())
        .asBitmap()
        .placeholder(R.drawable.defaultavatar_personal)
        .transform(new CropCircleTransformation(this))
        .dontAnimate()
        .into(user_imageview);
    // The title is the peer name for "two" entries and the group title for all other entries.
    user_name.setText(
        messageLetter.flag.equals("two") ? messageLetter.userName : messageLetter.groupTitle);
    content_tv.setText(content);
    if (type.equals("video")) {
      shadowLayout.setVisibility(View.VISIBLE);
    } else {
      shadowLayout.setVisibility(View.GONE);
    }
    Glide.with(this)
        .load(image_all)
        .placeholder(R.drawable.defaultavatar_personal)
        .dontAnimate()
        .into(content_img);
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
      }
    });
    tv_share_submit.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View view) {
            // The target group is groupId for "special" entries and toGroupid otherwise; for
            // example, a "two" entry with toGroupid 0 is sent with chatGId 0.
            int sendType = messageLetter.toGroupid;
            int chatGId  = 0;
            if (messageLetter.flag.equals("special")) {
              chatGId = messageLetter.groupId;
            } else {
              chatGId = sendType;
            }

            // The result arrives later in onSendMessageLetterSuccess; the dialog closes right away
            // without waiting for it.
            mPresenter.sendMessageLetter(chatGId, messageLetter.toUid, content, messageLetter.flag,
                image, topic_type, feedId, author_id);

            dialog.dismiss();
          }
        });
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloads page 1 every time the screen comes to the foreground, so the list reflects chats
    // read elsewhere. On first start this follows the request made in onPostCreate.
    mPresenter.getMessageList(mUid, 1);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mPresenter.detachView();
  }

  /**
   * Bound to the toolbar back button through the method reference in onCreate.
   */
  void back(View v) {
    pushInitBack();
  }

  private SwipeRefreshLayout.OnRefreshListener refreshListener =
      new SwipeRefreshLayout.OnRefreshListener() {
        @Override public void onRefresh() {
          // A refresh always asks for page 1; the spinner is turned off only through
          // setSwipeRefreshing.
          mPresenter.getMessageList(mUid, 1);
        }
      };
  @SuppressWarnings("FieldCanBeLocal") private EndlessListRecyclerView.OnEndlessListener mEndlessListener =
      new EndlessListRecyclerView.OnEndlessListener() {
        @Override public void onEndless() {

        }
      };
  private MessageAdapter.OnItemClickListener mItemClickListener =
      new MessageAdapter.OnItemClickListener() {
        @Override public void onItemClick(ChatListBean.MessageUser messageLetter) {
          if (isShare) {
            showShareDialog(messageLetter);
          } else {
            // For "two" entries with a non-zero toGroupid, the pair's group id is stored in
            // HLDBManager only when none is saved yet (0); an existing value is kept.
            // ChattingActivity still receives toGroupid.
            int groupId = messageLetter.toGroupid;

            if (messageLetter.flag.equals("special")) {
              groupId = messageLetter.groupId;
            } else if (messageLetter.flag.equals("two") && groupId != 0) {
              HLDBManager manager      = HLDBManager.getInstance();
              int         userId       = messageLetter.toUid;
              int         chatUserUid  = IyuUserManager.getInstance().getUserId();
              int         atchat_group = manager.getGroupId(userId, chatUserUid);
              Timber.e("userId" + userId + "groupId" + atchat_group);
              //如果没有保存过，则去更新一下
              if (atchat_group == 0) {
                manager.setGroupId(userId, chatUserUid, groupId);
              }
            }

            startActivity(ChattingActivity.buildIntent(MessageActivity.this, messageLetter.toUid,
                groupId, messageLetter.userName, messageLetter.groupTitle, messageLetter.flag));
          }
        }
      };

  /**
   * Only the back key runs pushInitBack and so finishes the activity. Other keys get the default
   * handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      pushInitBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void pushInitBack() {
    // Reopens the host main screen only for a push launch ("1") with a known path;
    // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one. The
    // activity finishes in every case.
    if (!TextUtils.isEmpty(isPushInit)
        && isPushInit.equals("1")
        && !TextUtils.isEmpty(mainActivityPath)) {
      Intent intent = new Intent();
      intent.setClassName(getPackageName(), mainActivityPath);
      intent.putExtra("push_init", true);
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(intent);
    }
    this.finish();
  }

  @Override public void showToast(String msg) {
    ToastFactory.showShort(this, msg);
  }

  @Override public void setSwipeRefreshing(boolean b) {
    mSwipeRefreshContainer.setRefreshing(b);
  }

  @Override public void setRecyclerEndless(boolean b) {
    mRecyclerView.setEndless(b);
  }

  /**
   * A fresh first page replaces the whole list. Unlike onMoreLoaded, it does not drop the system
   * entry in share mode.
   */
  @Override public void onLatestLoaded(List<ChatListBean.MessageUser> messageLetters) {
    mAdapter.setData(messageLetters);
    this.currentPage = 1;
  }

  @Override public void onMoreLoaded(List<ChatListBean.MessageUser> messageLetters, int pager) {
    // In share mode, at most one "system" entry is removed and entries with an empty flag are
    // skipped. The break right after remove stops the for-each before it can throw
    // ConcurrentModificationException. The changed caller list is what the adapter then keeps.
    if (isShare) {//如果是分享进去的,默认隐藏 系统消息
      for (ChatListBean.MessageUser messageUser : messageLetters) {
        if (TextUtils.isEmpty(messageUser.flag)) continue;
        if (messageUser.flag.equals("system")) {
          messageLetters.remove(messageUser);
          break;
        }
      }
      mAdapter.setData(messageLetters);
      this.currentPage = pager;
      Timber.d(MessageFormat.format("{0}", pager));
    } else {
      mAdapter.setData(messageLetters);
      this.currentPage = pager;
      Timber.d(MessageFormat.format("{0}", pager));
    }
  }

  @Override public void onSendMessageLetterSuccess(int type, String openClubId) {
    // With a non-empty openClubId, the share is reported through doingHandle with action 4, and
    // finishing waits for that callback. The id must be a decimal integer string for
    // Integer.parseInt. Without an id, the screen finishes at once.
    if (!TextUtils.isEmpty(openClubId)) {
      mPresenter.doingHandle(4, Integer.parseInt(openClubId));
    } else {
      Timber.e("分享统计失败！");
      showToast("分享成功！");
      finish();
    }
  }

  @Override public void doingHandle(DoingHandleResult result, int type) {
    // Ends the share flow that onSendMessageLetterSuccess started; result and type are not read.
    showToast("分享成功！");
    finish();
  }
}
