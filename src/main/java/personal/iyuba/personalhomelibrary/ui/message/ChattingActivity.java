/*
 * Runs a one-to-one or group chat screen. It reads the friend id, group id, names and flag from
 * the launching intent and lets the user compose text, emoji, @mentions, voice, images, video,
 * shared articles and locations. Each send goes to ChattingPresenter, which answers through the
 * ChattingMvpView callbacks below. History arrives in pages of PAGE_COUNT: page 1 replaces the
 * adapter list, while later pages from pull-to-refresh are appended. A main-thread Handler polls
 * page 1 while toGroupId is nonzero, starting at 3000 ms, slowing by 3000 ms per empty poll up to
 * about three minutes, and resetting when new data arrives.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.play.Player;
import com.zaldenix.widget.recycler.ListRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.zaldenix.personalhomelibrary.data.model.AtBean;
import personal.zaldenix.personalhomelibrary.data.model.LocationInfo;
import personal.zaldenix.personalhomelibrary.data.model.MemberInfoBean;
import personal.zaldenix.personalhomelibrary.data.model.MessageBean;
import personal.zaldenix.personalhomelibrary.data.remote.AiResponse;
import personal.iyuba.personalhomelibrary.event.ArtSendEvent;
import personal.iyuba.personalhomelibrary.event.AtEvent;
import personal.iyuba.personalhomelibrary.event.RefreshLogoutEvent;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberManageActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.GroupChatManageActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationGDActivity;
import personal.iyuba.personalhomelibrary.ui.my.CommonStatePagerAdapter;
import personal.iyuba.personalhomelibrary.ui.widget.RecordButton;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ArtListDialog;
import personal.iyuba.personalhomelibrary.utils.ConvertVideoUtil;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.personalhomelibrary.utils.PathUtils;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 聊天界面
 */

@RuntimePermissions
public class ChattingActivity extends BasicActivity implements ChattingMvpView {

    /**
     * Page size passed to every refreshMessageLetters call, both the first load, the
     * pull-to-refresh and the Handler poll.
     */
    private final static int PAGE_COUNT = 20;

    /**
     * Friend id and group id come from the intent with 0 as default; a zero toGroupId is filled in
     * later by onMessageLettersRefreshed or onSendMessageLetterSuccess, and polling waits until it
     * is nonzero.
     */
    private int friendId;
    private int toGroupId;
    private String groupName;
    /**
     * Passed through unchanged to every presenter call; the value "special" also makes the newest
     * message time be saved per group in onMessageLettersRefreshed.
     */
    private String flag;
    TextView mFriendNameTv;
    ImageView mGroupInfoIv;
    ImageView mChatAddIv;
    ImageView mChatVoice;
    TextView mBtnSend;
    //音频按钮    两个按钮显示切换
    RecordButton mAddVoice;
    //更多按钮   举报
    ImageView mMoreIv;
    //输入框
    EditText textEditor;
    /**
     * Chat history list; its layout manager is cast to LinearLayoutManager in setDataBeginBottom,
     * so it must be one.
     */
    ListRecyclerView mChatHistoryRv;
    private ChatAdapter mAdapter;
    private WaitDialog mWaitDialog;
    /**
     * Added to textEditor in initView; it switches the add icon and send button and handles @
     * typing and deletion.
     */
    private EditTextWatch editTextWatch;
    // 更多
    LinearLayout mChatAddContainer;
    TextView mTvSendImage;
    TextView mTvSendVideo;
    TextView mTvSendArt;
    TextView mTvSendLocation;
    // 话题
    private ArtListDialog mDialog;
    // 表情
    ViewPager mEmoViewPager;
    RelativeLayout mRlEm;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Member list filled from onMessageUserList; starts empty, so the first non-empty user list is
     * always appended.
     */
    private List<MemberInfoBean> memberInfoBeans = new ArrayList<>();
    //图片大小限制
    private final static int PIC_SIZE_LIMIT = 1024 * 1920;

    /**
     * Set true only when the intent carried a non-empty group name.
     */
    private boolean isGroup;
    /**
     * Set when the first message of a refreshed list has userStatus 3; passed to the member picker
     * opened on typing '@'.
     */
    private boolean isManager;
    /**
     * Set by withDrawSuccess so the next poll redraws the list even when the newest message id has
     * not changed; cleared once used.
     */
    private boolean isWithDraw;

    // 聊天类型
    private int mSendType = 10;

    /**
     * Created in onCreate and attached in onPostCreate, before the first refresh, so its callbacks
     * can reach this activity.
     */
    ChattingPresenter mPresenter;

    /**
     * Input modes toggled by sendAudioSet and reset by clickShowEmotions; SEND_VOICE shows the
     * record button instead of the editor.
     */
    private final static int SEND_TEXT = 10;
    private final static int SEND_VOICE = 11;

    /**
     * Name of the photo file in the publish path; the camera writes to it via EXTRA_OUTPUT and
     * onActivityResult reads it back.
     */
    private final static String TEMP = "temp.jpg";
    /**
     * Request codes for startActivityForResult; REQUEST_CAMERA and REQUEST_LOCAL are also passed
     * as the code to readPermission to choose what it opens.
     */
    private final static int REQUEST_CAMERA = 101;
    private final static int REQUEST_LOCAL = 102;
    private final static int REQUEST_VIDEO = 104;
    private final static int REQUEST_LOCATION = 105;

    /**
     * Next page number for pull-to-refresh; refreshData moves it to page + 1 after a load that is
     * not a poll.
     */
    private int pages = 1;
    /**
     * Current poll delay in milliseconds; refreshData resets it to 3000 and empty polls grow it.
     */
    private int refreshTime = 3000;

    /**
     * One player shared with the adapter; paused when another library starts playback and released
     * in onDestroy.
     */
    Player mPlayer;

    /**
     * The extra keys written here must match the ones read in onPostCreate; toGroupId 0 means the
     * group is not known yet.
     */
    public static Intent buildIntent(Context context, int friend, int toGroupId, String friendName,
                                     String groupName, String flag) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra("friendId", friend);
        intent.putExtra("toGroupId", toGroupId);
        intent.putExtra("username", friendName);
        intent.putExtra("groupName", groupName);
        intent.putExtra("flag", flag);
        return intent;
    }

    /**
     * Binds views and click handlers, creates the wait dialog, presenter, text watcher and player,
     * and prepares the publish folder. It also starts a location request and registers for
     * EventBus events, which onDestroy unregisters.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_chatting);
        mChatHistoryRv = findViewById(R.id.recycler_chatting_history);
        textEditor = findViewById(R.id.chatting_content_edt);
        mFriendNameTv = findViewById(R.id.chatting_username_tv);
        findViewById(R.id.iv_back).setOnClickListener(this :: back);
        mGroupInfoIv = findViewById(R.id.iv_info);
        mGroupInfoIv.setOnClickListener(this :: clickInfo);
        mChatAddIv = findViewById(R.id.iv_chatting_add);
        mChatVoice = findViewById(R.id.chatting_voice_message);
        mBtnSend = findViewById(R.id.chatting_send_btn);
        mAddVoice = findViewById(R.id.tv_voice_send);
        mMoreIv = findViewById(R.id.iv_more);

        mChatAddContainer = findViewById(R.id.rl_chat_add);
        mTvSendImage = findViewById(R.id.tv_send_image);
        mTvSendVideo = findViewById(R.id.tv_send_video);
        mTvSendArt = findViewById(R.id.tv_send_art);
        mTvSendLocation = findViewById(R.id.tv_send_location);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mEmoViewPager = findViewById(R.id.viewpager_emotion);
        mRlEm = findViewById(R.id.rl_emotion);
        mV1 = findViewById(R.id.view_1);
        mV2 = findViewById(R.id.view_2);
        mV3 = findViewById(R.id.view_3);
        mV4 = findViewById(R.id.view_4);

        mBtnSend.setOnClickListener(this :: clickSend);
        mMoreIv.setOnClickListener(this :: clickMore);
        findViewById(R.id.chatting_showemotion_btn).setOnClickListener(this :: clickShowEmotions);
        textEditor.setOnClickListener(this :: clickContentEditText);

        mWaitDialog = new WaitDialog(this).setContent("发送中！");
        mPresenter = new ChattingPresenter();
        editTextWatch = new EditTextWatch();
        mPlayer = new Player();

        // The publish folder holds the camera's temp.jpg and converted videos; if a plain file
        // sits at that path it is deleted and replaced by a folder.
        File dirFile = new File(PathUtils.getPublishPath(this));
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else if (!dirFile.isDirectory()) {
            dirFile.delete();
            dirFile.mkdirs();
        }
        // With isIn true, a granted location permission runs getLocationInfo to fetch the current
        // position, rather than opening the map picker.
        ChattingActivityPermissionsDispatcher.requestLocalWithPermissionCheck(this, true);
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the intent, chooses group or private layout, builds the adapter and emoji pager, then
     * issues the first page-1 load.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPresenter.attachView(this);
        Intent intent = getIntent();
        // 用户id
        friendId = intent.getIntExtra("friendId", 0);
        toGroupId = intent.getIntExtra("toGroupId", 0);
        // 用户名
        String username = intent.getStringExtra("username");
        groupName = intent.getStringExtra("groupName");
        flag = intent.getStringExtra("flag");

        String title = username;
        // A non-empty group name selects group mode: the info icon shows, the report menu hides,
        // and the title becomes the group name; for example, a null or "" group name keeps the
        // friend's username as title.
        if (groupName == null || groupName.isEmpty()) {
            mGroupInfoIv.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.VISIBLE);
        } else {
            mGroupInfoIv.setVisibility(View.VISIBLE);
            mMoreIv.setVisibility(View.GONE);
            title = groupName;
            isGroup = true;
        }
        mFriendNameTv.setText(title);
        mAdapter = new ChatAdapter();
        mAdapter.setPlayer(mPlayer);
        mChatHistoryRv.setAdapter(mAdapter);

        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        // 自己的id,聊天对象用户名，点击接口
        int ownUid = IyuUserManager.getInstance().getUserId();
        // The adapter needs the own id and the partner's name to lay out incoming and outgoing
        // rows.
        mAdapter.setUserId(ownUid, username);
        mAdapter.setInterface(clickInterface);
        // First load uses the five-argument overload; the Handler poll uses the six-argument
        // overload with true, and refreshData only advances pages for the non-poll path.
        mPresenter.refreshMessageLetters(toGroupId, friendId, 1, PAGE_COUNT, flag);
        // 表情
        EmotionFragment one = EmotionFragment.newInstance(1);
        EmotionFragment two = EmotionFragment.newInstance(2);
        EmotionFragment three = EmotionFragment.newInstance(3);
        EmotionFragment four = EmotionFragment.newInstance(4);
        one.setItemClick(onItemClick);
        two.setItemClick(onItemClick);
        three.setItemClick(onItemClick);
        four.setItemClick(onItemClick);
        // Page order here fixes the pager index used below: index 0 to 3 maps to indicator dots
        // mV1 to mV4.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(one);
        fragmentList.add(two);
        fragmentList.add(three);
        fragmentList.add(four);
        CommonStatePagerAdapter emotionAdapter = new CommonStatePagerAdapter(getSupportFragmentManager(), fragmentList, null);
        mEmoViewPager.setAdapter(emotionAdapter);
        mEmoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // All four dots are reset to the light shape first and then only the selected one
                // is darkened; for example, selecting index 2 leaves only mV3 dark.
                mV1.setBackground(getResources().getDrawable(R.drawable.shape_button_gray99_30_personal));
                mV2.setBackground(getResources().getDrawable(R.drawable.shape_button_gray99_30_personal));
                mV3.setBackground(getResources().getDrawable(R.drawable.shape_button_gray99_30_personal));
                mV4.setBackground(getResources().getDrawable(R.drawable.shape_button_gray99_30_personal));
                switch (i) {
                    case 0:
                        mV1.setBackground(getResources().getDrawable(R.drawable.shape_button_gray66_30_personal));
                        break;
                    case 1:
                        mV2.setBackground(getResources().getDrawable(R.drawable.shape_button_gray66_30_personal));
                        break;
                    case 2:
                        mV3.setBackground(getResources().getDrawable(R.drawable.shape_button_gray66_30_personal));
                        break;
                    case 3:
                        mV4.setBackground(getResources().getDrawable(R.drawable.shape_button_gray66_30_personal));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter must already exist here, since setDataBeginBottom reads its item count and
        // listeners refer to it.
        initView();
        setDataBeginBottom();
    }

    /**
     * Page indicator dots for the emoji pager, one per EmotionFragment.
     */
    View mV1;
    View mV2;
    View mV3;
    View mV4;

    // 所@的人
    private List<AtBean> mAtNameList = new ArrayList<>();

    /**
     * Callbacks from adapter rows: a long press on an avatar adds a mention, and a withdraw
     * request goes to the presenter.
     */
    private ChatAdapter.ClickInterface clickInterface = new ChatAdapter.ClickInterface() {
        @Override
        public void photoLong(String name, int uid) {
            // 长按头像@该用户
            String atName = "@" + name + "  ";
            // The mention is appended at the end of the text, not at the cursor; the two trailing
            // spaces are stored in atName too, so EditTextWatch can match and remove the exact
            // same string.
            textEditor.getText().insert(textEditor.getText().length(), atName);
            // Kept so clickSend can gather the mentioned ids; cleared after a successful send.
            mAtNameList.add(new AtBean(atName, uid));
            showKeyboard();
        }

        @Override
        public void withDraw(int userId, int fromId, int toId, int messageId, int position) {
            // The result comes back through withDrawSuccess with the same position.
            mPresenter.withDraw(userId, fromId, toId, messageId, position);
        }
    };

    /**
     * Wires the editor, voice, add-panel, record, image, video, article and location controls and
     * the history scroll listener.
     */
    private void initView() {
        textEditor.addTextChangedListener(editTextWatch);
        textEditor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the editor closes the emoji panel; returning false lets the normal
                // touch handling place the cursor and fire the click.
                mRlEm.setVisibility(View.GONE);
                textEditor.requestFocus();
                return false;
            }
        });
        // 语音录制
        mChatVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and up, the RECORD_AUDIO check goes through the dispatcher. Below
                // that, the mode switches straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ChattingActivityPermissionsDispatcher.requestAudioWithPermissionCheck(ChattingActivity.this, v);
                } else {
                    sendAudioSet(v);
                }
            }
        });
        // Toggles the attachment panel: opening it hides the keyboard and emoji panel, closing it
        // brings the keyboard back.
        mChatAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 收起软键盘，显示图片，照相，小视频，等其他类型发送窗口
                if (mChatAddContainer.getVisibility() == View.VISIBLE) {
                    mChatAddContainer.setVisibility(View.GONE);
                    showKeyboard();
                } else {
                    mChatAddContainer.setVisibility(View.VISIBLE);
                    hideKeyboard(view);
                    mRlEm.setVisibility(View.GONE);
                }
            }
        });
        // Sends the recording only if the file exists at the reported path.
        mAddVoice.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int recordTime) {
                File file = new File(audioPath);
                if (file.exists()) {
                    sendAudioMessage(audioPath, recordTime);
                }
            }
        });
        mTvSendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is closed right after the source dialog opens, so it does not stay
                // visible behind it.
                showSelectDialog();
                mChatAddContainer.setVisibility(View.GONE);
            }
        });
        mTvSendVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and up, the storage check runs first. Below that, the video picker
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Passes 1, which equals neither REQUEST_LOCAL (102) nor REQUEST_CAMERA (101),
                    // so readPermission falls to its last branch and opens the video picker.
                    ChattingActivityPermissionsDispatcher.readPermissionWithPermissionCheck(ChattingActivity.this, 1);
                } else {
                    SelectPicUtils.selectVideo(ChattingActivity.this, REQUEST_VIDEO);
                }
                mChatAddContainer.setVisibility(View.GONE);
            }
        });
        mTvSendArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog each time, kept in mDialog so the ArtSendEvent handler can dismiss
                // it after an article is chosen.
                mDialog = new ArtListDialog();
                mDialog.setCancelable(true);
                mDialog.show(getSupportFragmentManager(), "art");
                mChatAddContainer.setVisibility(View.GONE);
            }
        });
        mTvSendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isIn false, a granted permission opens LocationGDActivity for a result
                // handled under REQUEST_LOCATION.
                ChattingActivityPermissionsDispatcher.requestLocalWithPermissionCheck(ChattingActivity.this, false);
            }
        });
        mChatHistoryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll closes the keyboard and both panels; a null view makes
                // hideKeyboard use the focused view's window token.
                if (dy != 0 ) {
                    hideKeyboard(null);
                    mChatAddContainer.setVisibility(View.GONE);
                    mRlEm.setVisibility(View.GONE);
                }
            }
        });
    }

    private void clickInfo(View view) {
        // Opens group management for the current group id with false as the last argument.
        GroupChatManageActivity.start(ChattingActivity.this, toGroupId, false);
    }

    /**
     * 切换录音和键盘输入
     *
     * @param view 用于收起软键盘的视图
     */
    private void sendAudioSet(View view) {
        // Switches between voice and text input: entering voice mode hides the editor and all
        // panels, leaving it shows the editor and keyboard.
        if (mSendType == SEND_TEXT) {
            mChatVoice.setBackground(getResources().getDrawable(R.drawable.ic_chat_keyboard_personal));
            mAddVoice.setVisibility(View.VISIBLE);
            textEditor.setVisibility(View.INVISIBLE);
            hideKeyboard(view);
            mRlEm.setVisibility(View.GONE);
            mChatAddContainer.setVisibility(View.GONE);
            mSendType = SEND_VOICE;
        } else {
            mChatVoice.setBackground(getResources().getDrawable(R.drawable.ic_chat_voice_personal));
            mAddVoice.setVisibility(View.GONE);
            textEditor.setVisibility(View.VISIBLE);
            // The click runs clickContentEditText, which hides the panels and scrolls to the last
            // message.
            textEditor.performClick();
            showKeyboard();
            mSendType = SEND_TEXT;
        }
    }

    /**
     * 发送语音
     *
     * @param audioPath  语音路径
     * @param recordTime 录音时间
     */
    private void sendAudioMessage(String audioPath, int recordTime) {
        // Audio is sent as file type 2; the other file types used here are 1 for video and 3 for
        // images.
        mPresenter.sendMessageFile(toGroupId, friendId, 2, audioPath, flag);
    }

    //显示选择图片来源的对话框
    private void showSelectDialog() {
        // Item index 0 is the camera and 1 the album; each passes its request code through the
        // storage permission check.
        String[] items = new String[]{"相机", "本地相册"};
        AlertDialog alertDialog = new AlertDialog.Builder(this).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                //调用系统相机
                                ChattingActivityPermissionsDispatcher.readPermissionWithPermissionCheck(ChattingActivity.this, REQUEST_CAMERA);
                                break;
                            case 1:
                                //调用系统相册
                                ChattingActivityPermissionsDispatcher.readPermissionWithPermissionCheck(ChattingActivity.this, REQUEST_LOCAL);
                                break;
                            default:
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Loads page number pages, which starts at 1 and becomes 2 after the first non-poll load, so a
     * pull fetches the next page.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.refreshMessageLetters(toGroupId, friendId, pages, PAGE_COUNT, flag);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera result carries no data to read; the photo is taken from the
                // EXTRA_OUTPUT file set up in readPermission.
                File photoFile = new File(PathUtils.getPublishPath(this), TEMP);
                if (!photoFile.exists()) {
                    ToastFactory.showShort(this, "文件为空！");
                } else {
                    compressRequest(photoFile);
                }
                break;
            case REQUEST_LOCAL:
                if (data != null) {
                    // The picked Uri is turned into a file path; when no path is found nothing is
                    // sent.
                    String realPath = SelectPicUtils.getPath(this, data.getData());
                    if (realPath == null) {
                        return;
                    }
                    compressRequest(new File(realPath));
                }
                break;
            case REQUEST_VIDEO:
                if (data != null) {
                    String realPath = SelectPicUtils.getPath(this, data.getData());
                    if (realPath == null) {
                        return;
                    }
                    File videoFile = new File(realPath);
                    // Videos over 25M are refused with a dialog and nothing is sent.
                    if (ConvertVideoUtil.biggerThan25M(videoFile)) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.hint_personal)
                                .setMessage("所选的视频超过25M，\n请重新选择！")
                                .setPositiveButton(R.string.confirm, null)
                                .create().show();
                        return;
                    }
                    // Conversion runs only when PersonalHomeManager.isCompress is set and the file
                    // exceeds 3,000,000 bytes: below 15,000,000 it uses medium quality, otherwise
                    // high. For example, 8,000,000 bytes converts at medium, 20,000,000 at high,
                    // and 2,000,000 is sent as is.
                    if (PersonalHomeManager.isCompress && videoFile.length() > 3 * 1000 * 1000) {
                        // Converted output goes to a fixed file in the publish folder, and
                        // onConvertVideoFinished sends it.
                        File desFilter = new File(PathUtils.getPublishPath(this), "temp_convert_video.mp4");
                        if (videoFile.length() < 15 * 1000 * 1000) {
                            ConvertVideoUtil.convertVideoMedium(this, realPath, desFilter.getAbsolutePath(), mWaitDialog, this :: onConvertVideoFinished);
                        } else {
                            ConvertVideoUtil.convertVideoHigh(this, realPath, desFilter.getAbsolutePath(), mWaitDialog, this :: onConvertVideoFinished);
                        }
                    } else {
                        mPresenter.sendMessageFile(toGroupId, friendId, 1, realPath, flag);
                    }
                    // Queues a poll 2 seconds later so the sent video can show up.
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
                break;
            case REQUEST_LOCATION:
                if (data != null) {
                    // Extra names must match what LocationGDActivity puts into its result.
                    String Longitude = data.getStringExtra("mLongitude");
                    String Latitude = data.getStringExtra("mLatitude");
                    String address = data.getStringExtra("mAddress");
                    mPresenter.sendMessageLocation(toGroupId, friendId, Longitude, Latitude, address, flag);
                }
                break;
        }
    }

    /**
     * Conversion callback; sends the converted file as type 1 video.
     */
    private void onConvertVideoFinished(String outputPath) {
        mPresenter.sendMessageFile(toGroupId, friendId, 1, outputPath, flag);
    }

    /**
     * 对图片进行压缩上传
     *
     * @param img 原文件
     */
    private void compressRequest(final File img) {
        // PIC_SIZE_LIMIT is 1024 * 1920 = 1,966,080 bytes; for example, a 3,000,000-byte photo is
        // compressed into mood.jpg in the extra path and sent later from onCompressSucceed, while
        // a 1,000,000-byte photo is sent at once as type 3.
        if (img.length() > PIC_SIZE_LIMIT) {
            File dirFile = new File(PathUtils.getExtraPath(ChattingActivity.this));
            if (!dirFile.exists())
                dirFile.mkdirs();
            File out = new File(dirFile, "mood" + ".jpg");
            // An old mood.jpg is deleted first so the compressor writes a fresh file.
            if (out.exists()) {
                out.delete();
            }
            mPresenter.compressThenUpload(img, out);
        } else {
            mPresenter.sendMessageFile(toGroupId, friendId, 3, img.getPath(), flag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending poll so no polling runs while the screen is hidden.
        handler.removeMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queues the poll again when the screen comes back.
        handler.removeMessages(1);
        // Uses the current refreshTime, which may have grown during earlier empty polls.
        handler.sendEmptyMessageDelayed(1, refreshTime);
    }

    @Override
    protected void onDestroy() {
        // Releases the player, detaches the presenter, clears every queued Handler message and
        // unregisters from EventBus.
        super.onDestroy();
        mPlayer.stopAndRelease();
        mPresenter.detachView();
        // A null token removes all messages and callbacks of every kind, including the poll.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the screen; every item still goes to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("SameParameterValue")
    private void hideKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(view == null ? getCurrentFocus().getWindowToken() : view.getWindowToken()
                    , InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Timber.e("关闭软件盘失败" + e);
            e.printStackTrace();
        }

    }

    /**
     * 打开软件盘
     */
    public void showKeyboard() {
        // Also closes the attachment panel so the keyboard and panel do not show together.
        mChatAddContainer.setVisibility(View.GONE);
        textEditor.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
        Timber.e("打开软件盘");
    }

    /**
     * 输入框监听，处理@的输入和删除
     */
    public class EditTextWatch implements TextWatcher {
        /**
         * Snapshot of the text before each edit; afterTextChanged compares lengths against it to
         * tell typing from deletion.
         */
        String text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            text = s.toString();
        }

        /**
         * Non-empty text shows the send button in place of the add icon, and empty text swaps them
         * back.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mChatAddIv.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.VISIBLE);
            } else {
                mChatAddIv.setVisibility(View.VISIBLE);
                mBtnSend.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Opens the member picker when the text grew and now ends with '@'; for example,
            // typing '@' after "hi " gives "hi @" and opens it, and the chosen member returns as
            // an AtEvent.
            if (s.length() > text.length() && s.toString().substring(s.length() - 1, s.length()).equals("@")) {
                startActivity(MemberManageActivity.getAtIntent(ChattingActivity.this, toGroupId, isManager));
            } else if (mAtNameList.size() > 0 && s.length() < text.length() && text.length() - s.length() == 1
                    && s.toString().contains("@")) {
                // 删除，不是复制
                int position = s.toString().lastIndexOf("@");
                // On a one-character deletion while mentions exist, the text from the last '@' to
                // the cursor is matched against stored mentions, and a match removes the whole
                // mention and drops its record.
                String str = null;
                for (AtBean bean : mAtNameList) {
                    // 被删除的人名
                    String atName = bean.atName;
                    // A cursor before the last '@' means the deletion was outside a mention, so
                    // nothing changes.
                    if (textEditor.getSelectionEnd() < position) {
                        return;
                    }
                    String append = s.toString().substring(position, textEditor.getSelectionEnd());
                    if (atName.contains(append)) {
                        // Example: stored "@Tom  " and deleting one space leaves "@Tom " with the
                        // cursor at 5; the fragment "@Tom " is inside "@Tom  ", the full name is
                        // no longer present, and removing the fragment leaves "".
                        str = s.toString();
                        if (str.contains(atName)) {
                            str = str.replace(atName, "");
                        }
                        str = str.replace(append, "");
                        // The loop breaks right after the removal, so the list is not iterated
                        // again after being changed.
                        mAtNameList.remove(bean);
                        break;
                    }
                }
                if (str != null) {
                    try {
                        // setText runs this watcher again with the shorter text, and the cursor is
                        // then put at its end.
                        textEditor.setText(str);
                        textEditor.setSelection(str.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @SuppressWarnings("unused")
    void clickMore(View v) {
        // Shows the chat manage menu; its report item builds a chat URI from
        // PersonalHomeManager.tipOffQQ.
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.personal_menu_chat_manage, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_tip_off) {
                    // An empty contact value makes the report item do nothing.
                    if (!TextUtils.isEmpty(PersonalHomeManager.tipOffQQ)) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + PersonalHomeManager.tipOffQQ;
                        url += "&version=1";

                        try {
                            Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browseIntent);
                        } catch (Exception ex) {
                            Timber.e(ex);
                            new AlertDialog.Builder(ChattingActivity.this)
                                    .setTitle(R.string.alert)
                                    .setMessage(R.string.personal_tip_off_no_qq)
                                    .setNeutralButton(R.string.ok, null)
                                    .show();
                        }
                    }
                }
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * 发送文字对话消息
     */
    @SuppressWarnings("unused")
    void clickSend(View v) {
        // Sends the editor text as type 0 with the mentioned ids, then clears the editor.
        String msg = textEditor.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Text made only of spaces, tabs and line breaks is not sent, but the editor is still
        // cleared below.
        if (!TextUtils.isEmpty(msg.trim().replaceAll("\r", "").replaceAll("\t", "")
                .replaceAll("\n", "").replaceAll("\f", ""))) {
            // 检测被@的人
            StringBuilder uid = null;
            if (mAtNameList.size() > 0) {
                uid = new StringBuilder();
                String all = "";
                for (AtBean bean : mAtNameList) {
                    // Ids are joined with commas, and an id of 0 turns the whole value into "all";
                    // for example, ids 12 and 34 give "12,34", while 12 then 0 gives "all".
                    uid.append(bean.atId).append(",");
                    if (bean.atId == 0) {
                        all = "all";
                        break;
                    }
                }
                if (!all.equals("all")) {
                    all = uid.toString();
                    // Drops the trailing comma left by the loop.
                    all = all.substring(0, uid.length() - 1);
                }
                Timber.i("@uid:%s", all);
                mPresenter.sendMessageLetter(toGroupId, friendId, 0, msg, flag, all);
            } else {
                mPresenter.sendMessageLetter(toGroupId, friendId, 0, msg, flag, "");
            }
        }
        // Clearing fires the watcher, which brings back the add icon and hides the send button.
        textEditor.setText("");
    }

    /**
     * 显示表情
     */
    @SuppressWarnings("unused")
    void clickShowEmotions(View v) {
        // Leaving voice mode first, since emoji go into the editor, which voice mode hides.
        if (mSendType == SEND_VOICE) {
            mSendType = SEND_TEXT;
            mAddVoice.setVisibility(View.GONE);
            textEditor.setVisibility(View.VISIBLE);
            mChatVoice.setBackground(getResources().getDrawable(R.drawable.ic_chat_voice_personal));
        }
        if (mRlEm.getVisibility() == View.GONE) {
            mRlEm.setVisibility(View.VISIBLE);
            mChatAddContainer.setVisibility(View.GONE);
            try {
                // When no view has focus the token lookup throws, and the catch falls back to
                // clicking the editor.
                IBinder binder = getCurrentFocus().getWindowToken();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
                textEditor.performClick();
            }
            scrollToLastItem();
        } else {
            mRlEm.setVisibility(View.GONE);
        }
    }

    /**
     * 点击内容编辑框事件
     */
    @SuppressWarnings("unused")
    void clickContentEditText(View v) {
        // Closes both panels and shows the newest message, since the keyboard opens next.
        mRlEm.setVisibility(View.GONE);
        mChatAddContainer.setVisibility(View.GONE);
        scrollToLastItem();
    }

    @SuppressWarnings("unused")
    void back(View v) {
        finish();
    }

    /**
     * 已不是群成员时提示并退出
     */
    private void showNoInitDialog() {
        // Cannot be cancelled; confirming writes 0 for this user and group into HLDBManager and
        // closes the chat.
        new AlertDialog.Builder(this)
                .setTitle(R.string.hint_personal)
                .setMessage("您已不是该群成员，请先加群再开始聊天")
                .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HLDBManager.getInstance().setInfo(IyuUserManager.getInstance().getUserId(), toGroupId, 0);
                        finish();
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    private void setDataBeginBottom() {
        // Positions the list at its last item and adds a listener that follows the list to the
        // bottom when it shrinks.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mChatHistoryRv.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        mChatHistoryRv.setLayoutManager(layoutManager);
        // 列表高度变小（软键盘弹出）时滚动到最后一条
        mChatHistoryRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The list shrank, as when the keyboard opens; the 100 ms delay lets the new
                // layout settle before scrolling to the last message.
                if (bottom < oldBottom) {
                    mChatHistoryRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mChatHistoryRv.scrollToPosition(mAdapter.getListSize() - 1);
                        }
                    }, 100);
                }
            }
        });
    }

    private void scrollToLastItem() {
        // With an empty adapter last is -1 and nothing scrolls; otherwise the extra 1000 px shows
        // the bottom of a tall last row.
        int last = mAdapter.getItemCount() - 1;
        Timber.i("total : %s, last : %s", mAdapter.getItemCount(), last);
        if (last >= 0) {
            mChatHistoryRv.scrollToPosition(last);
            mChatHistoryRv.scrollBy(0, 1000);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(this, msg);
    }

    @Override
    public void setRefreshing(boolean running) {
        swipeRefreshLayout.setRefreshing(running);
    }

    @Override
    public void onCompressSucceed(File file) {
        // The compressed image is sent as file type 3, the same as an image under the size limit.
        mPresenter.sendMessageFile(toGroupId, friendId, 3, file.getPath(), flag);
    }

    @Override
    public void withDrawSuccess(int position) {
        // Asks for an immediate poll; isWithDraw makes that poll redraw even though the newest id
        // is unchanged.
        isWithDraw = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void setWaitDialog(boolean isShow) {
        // Any wait dialog change also stops the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        if (isShow)
            mWaitDialog.show();
        else if (mWaitDialog.isShowing())
            mWaitDialog.dismiss();
    }

    @Override
    public void onMessageLettersRefreshed(List<MessageBean> messageList, int page, boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        if (messageList.size() > 0 && messageList.get(0).userStatus == -1) {
            // 已被踢出群聊
            showNoInitDialog();
        } else if (messageList.size() > 0 && messageList.get(0).userStatus == 3) {
            // 管理员
            isManager = true;
        }
        // With no group id yet, the first reply supplies toGroupid and its list is drawn, which
        // also queues the poll. Handler polls skip a zero id, so they can run only after this.
        if (toGroupId == 0) {
            // An empty reply while the group id is unknown leaves it at 0, and nothing is drawn or
            // queued.
            if (messageList.size() > 0) {
                toGroupId = messageList.get(0).toGroupid;
                refreshData(page, messageList, isRefresh);
            }
            return;
        }
        // 进入后，更新时间,首页提示使用
        if ("special".equals(flag) && messageList.size() > 0)
            PersonalSPHelper.getInstance().putGroupMessageTime(messageList.get(0).dateline, toGroupId);

        // New data is detected when the first message id differs from the adapter's current
        // message id.
        if (messageList.size() > 0 && mAdapter.getMessageId() != messageList.get(0).id) {
            refreshData(page, messageList, isRefresh);
        } else if (isWithDraw) {
            // 撤回后刷新数据
            isWithDraw = false;
            refreshData(page, messageList, isRefresh);
        } else {
            // 没有新消息时逐步延长轮询间隔，最长3分钟
            if (refreshTime > 3 * 60 * 1000) {
                // From 3000 ms, 59 empty polls reach 180000 ms; the next adds 3000 to make 183000,
                // and the one after clamps it back to 180000.
                refreshTime = 3 * 60 * 1000;
            } else {
                refreshTime += 3000;
            }
            // A poll queued by onResume meanwhile is replaced, so only one poll waits.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, refreshTime);
        }
    }

    @Override
    public void onMessageUserList(List<AiResponse.UserList> defaultList) {
        if (memberInfoBeans != null && defaultList != null && defaultList.size() > memberInfoBeans.size()) {
            for (AiResponse.UserList list : defaultList) {
                MemberInfoBean bean = new MemberInfoBean();
                bean.uid = list.uId;
                bean.groupuname = list.name;
                memberInfoBeans.add(bean);
            }
        }
    }

    /**
     * Page 1 replaces the list and scrolls to the end, while other pages are appended and scrolled
     * near their top; either way the poll restarts at 3000 ms.
     */
    private void refreshData(int page, List<MessageBean> messageList, boolean isRefresh) {
        if (page == 1) {
            mAdapter.setData(messageList, flag);
            scrollToLastItem();
        } else {
            mAdapter.addItem(messageList);
            mChatHistoryRv.scrollToPosition(messageList.size() + 3);
        }
        // Poll results leave pages unchanged so a later pull still loads the right page.
        if (!isRefresh) {
            pages = page + 1;
        }
        handler.removeMessages(1);
        refreshTime = 3000;
        handler.sendEmptyMessageDelayed(1, refreshTime);
    }

    @Override
    public void onSendMessageLetterSuccess(int groupId) {
        mAtNameList.clear();
        if (toGroupId == 0 && groupId != 0) {
            toGroupId = groupId;
            // 群也代表一个好友，有一个身份标志
            HLDBManager hlDBManager = HLDBManager.getInstance();
            // 如果通过群成员加的好友，这里会是0，那么需要根据toGroupId，来判断这个好友在不在库里，如果不在，插入
            int level = hlDBManager.getGroupId(friendId, IyuUserManager.getInstance().getUserId());
            if (level == 0) {
                hlDBManager.setGroupId(friendId, IyuUserManager.getInstance().getUserId(), groupId);
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * 定时刷新消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (toGroupId != 0) {
                        mPresenter.refreshMessageLetters(toGroupId, friendId, 1, PAGE_COUNT, flag, true);
                    }
                    break;
                case 2:
                    mPresenter.refreshMessageLetters(toGroupId, friendId, 1, PAGE_COUNT, flag);
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe
    public void onEvent(ArtSendEvent event) {
        // Closes the article list before sending the chosen article, then polls half a second
        // later to show it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mPresenter.sendMessageArt(toGroupId, friendId, event.voaId, event.type, event.title, event.desc, event.image, flag);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /** Leaving the group of this chat (GroupChatManageActivity) closes the chat. */
    @Subscribe
    public void onEvent(RefreshLogoutEvent event) {
        // A zero group id never matches, so private chats are not closed by this event.
        if (toGroupId != 0 && event.groupId == toGroupId) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(AtEvent event) {
        mAtNameList.add(event.bean);
        String name = event.bean.atName.substring(1);
        textEditor.getText().insert(textEditor.getSelectionStart(), name);
    }

    /**
     * Emoji are text codes inserted at the cursor. The delete key removes everything from the last
     * '[' to the end when both brackets occur; for example, "ok[a][b]" becomes "ok[a]".
     */
    private EmotionFragment.OnItemClick onItemClick = new EmotionFragment.OnItemClick() {
        @Override
        public void onItemClick(String resName) {
            String et = textEditor.getText().toString();
            if (resName.equals("删除")) {
                if (et.contains("[") && et.contains("]")) {
                    String tempMsg = et.substring(0, et.lastIndexOf("["));
                    textEditor.setText(tempMsg);
                }
            } else {
                textEditor.getText().insert(textEditor.getSelectionStart(), resName);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls the matching NeedsPermission
        // or OnPermissionDenied method.
        ChattingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @SuppressWarnings("unused")
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void readPermission(int code) {
        Timber.i("READ_PHONE_STATE request");
        if (code == REQUEST_LOCAL) {
            SelectPicUtils.selectPicture(this, REQUEST_LOCAL);
        } else if (code == REQUEST_CAMERA) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File file = new File(PathUtils.getPublishPath(this), TEMP);
            Timber.i("photo Path:%s", file.getAbsolutePath());
            // The camera writes into the temp file through a Uri from FileUtil; on API 24 and up
            // the grant flags let the camera app read and write it.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, file));
            if (Build.VERSION.SDK_INT >= 24) {
                camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(camera, REQUEST_CAMERA);
        } else {
            SelectPicUtils.selectVideo(this, REQUEST_VIDEO);
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void readPermissionDenied() {
        Timber.w("the permission is denied, READ_PHONE_STATE not change!");
        ToastFactory.showShort(this, "开启权限才能发送文件！请到设置中开启");
        finish();
    }

    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.N)
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void requestAudio(View v) {
        // Runs only once RECORD_AUDIO is granted, then switches the input mode.
        sendAudioSet(v);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void requestAudioDenied() {
        ToastFactory.showShort(this, "申请权限失败,无法录音!");
    }

    @SuppressWarnings("unused")
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    public void requestLocal(boolean isIn) {
        // false opens the map picker for a result, and true fetches the current position in the
        // background.
        if (!isIn) {
            startActivityForResult(LocationGDActivity.buildIntent(this), REQUEST_LOCATION);
        } else {
            getLocationInfo();
        }
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    public void requestLocalDenied() {
        ToastFactory.showShort(this, "申请权限失败,无法定位!");
    }

    /**
     * 高德地图定位
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Client and options for the one-shot position fix made in getLocationInfo.
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Requests a single battery-saving fix with address details using the application context; the
     * result arrives in mLocationListener.
     */
    private void getLocationInfo() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //设置只定位一次
        mLocationOption.setOnceLocation(true);

        mLocationOption.setOnceLocationLatest(true);

        //设置返回地址信息
        mLocationOption.setNeedAddress(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 高德地图定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only a fix with error code 0 is used; failed or null results are dropped without a
            // message.
            if (null != location && location.getErrorCode() == 0) {
                LocationInfo info = new LocationInfo();
                // Coordinates are stored as strings, and the presenter keeps them through
                // setLocation.
                info.latitude = String.valueOf(location.getLatitude());
                info.longitude = String.valueOf(location.getLongitude());
                info.address = location.getAddress();
                mPresenter.setLocation(info);
            }
        }
    };

    /** Another library's player started: this screen's playing players pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlinePlayEvent event) {
        onPlayElsewhere();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPlayEvent event) {
        onPlayElsewhere();
    }

    private void onPlayElsewhere() {
        // Pauses only when a player exists and is in its playing state, so a stopped player is
        // left alone.
        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
    }
}
