/*
 * Shows the comment list for a dubbing item, which is either a Headline or a VideoMiniData paired
 * with a type string. Callers build the arguments with one of the two buildArguments overloads and
 * pass them to newInstance; onCreate then reads them back into fields and throws if neither form
 * is present. onCreate also creates a Recorder and a MediaPlayer, which onViewCreated hands to the
 * CommentInputView and onDestroy releases. onViewCreated registers the fragment on the default
 * EventBus, and onDestroy unregisters it. The bottom area switches between the dubbing bar and the
 * comment input, and the keyboard state is tracked from resizes of the root layout.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.comment.CommentAdapter;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.event.StopEvent;
import com.zaldenix.module.headlinetalk.ui.dub.DubActivity;
import com.zaldenix.module.headlinetalk.ui.widget.LoadingDialog;
import com.zaldenix.module.headlinetalk.util.ShareUtil;
import com.zaldenix.module.headlinetalk.util.StorageUtil;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CommentFragment extends Fragment implements CommentMvpView {

    /**
     * Bundle keys shared by buildArguments and onCreate, so a key renamed in one place must be
     * renamed in the other.
     */
    private static final String KEY_HEADLINE = "headline";
    private static final String KEY_VIDEO_MINI = "video_mini";
    private static final String KEY_TYPE = "type";
    private static final String KEY_RANK_NAME = "rank_name";
    private static final String KEY_RANK_ID = "rank_id";

    private static final int PAGE_SIZE = 20;

    private int pageNum = 1;

    /**
     * Headline form: onCreate checks this key first, so a Headline wins even if video-mini keys
     * were also added to the bundle.
     */
    public static Bundle buildArguments(int rankId, String rankName, @NonNull Headline headline) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RANK_ID, rankId);
        bundle.putString(KEY_RANK_NAME, rankName);
        bundle.putParcelable(KEY_HEADLINE, headline);
        return bundle;
    }

    /**
     * Video-mini form: onCreate accepts it only when both the VideoMiniData and the type are
     * present, otherwise it throws.
     */
    public static Bundle buildArguments(int rankId, String rankName, @NonNull VideoMiniData videoMini, @NonNull String type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RANK_ID, rankId);
        bundle.putString(KEY_RANK_NAME, rankName);
        bundle.putParcelable(KEY_VIDEO_MINI, videoMini);
        bundle.putString(KEY_TYPE, type);
        return bundle;
    }

    MyRelativeLayout mRootLayout;
    TextView mCommentTitleTv;
    SwipeRefreshLayout mRefreshContainer;
    EndlessListRecyclerView mRecyclerView;
    CommentInputView mCommentInput;
    View mDubbingView;
    MicVolumeView mVolumeView;
    TextView mShareTv;
    View mEmptyView;
    TextView mEmptyTv;
    View mLoadingView;
    TextView mCommentTv;

    /**
     * onCreate sets either mHeadline or the mVMD/mType pair, never both, so later branches test
     * mHeadline first and fall back to mVMD.
     */
    private Headline mHeadline;
    private VideoMiniData mVMD;
    private String mType;
    CommentAdapter mAdapter;

    CommentPresenter mPresenter;
    /**
     * True while the soft keyboard is judged visible, meaning the root layout's last resize made
     * it shorter; toggleInputMethod relies on it because toggleSoftInput only flips the current
     * state.
     */
    boolean mIsShowInputMethod;
    private int mRankId;
    private String mRankName;
    private LoadingDialog mLoadingDialog;

    /**
     * Created in onCreate, shared with mCommentInput in onViewCreated and released in onDestroy,
     * so they outlive any single view of this fragment.
     */
    Recorder mRecorder;
    MediaPlayer mMediaPlayer;

    private String mRecorderFilePath;

    public static CommentFragment newInstance(Bundle bundle) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CommentPresenter();

        // Both missing arguments and arguments without a valid item fail fast here, so later code
        // can assume one of the two item forms is set.
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("arguments must be set!");
        }
        mRankId = arguments.getInt(KEY_RANK_ID);
        mRankName = arguments.getString(KEY_RANK_NAME);

        if (arguments.containsKey(KEY_HEADLINE)) {
            mHeadline = arguments.getParcelable(KEY_HEADLINE);
        } else if (arguments.containsKey(KEY_VIDEO_MINI) && arguments.containsKey(KEY_TYPE)) {
            mVMD = arguments.getParcelable(KEY_VIDEO_MINI);
            mType = arguments.getString(KEY_TYPE);
        } else {
            throw new IllegalArgumentException("Headline OR VideoMiniData & Lang must be set!");
        }

        mRecorder = new Recorder();
        mMediaPlayer = new MediaPlayer();
        mLoadingDialog = new LoadingDialog(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headlinetalk_fragment_comment, container, false);
        mRootLayout = view.findViewById(R.id.root_layout);
        mCommentTitleTv = view.findViewById(R.id.comment_title_tv);
        mRefreshContainer = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mCommentInput = view.findViewById(R.id.comment_input_view);
        mDubbingView = view.findViewById(R.id.dubbing_view);
        mVolumeView = view.findViewById(R.id.mic_volume_view);
        mShareTv = view.findViewById(R.id.share_tv);
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyTv = view.findViewById(R.id.empty_text);
        mLoadingView = view.findViewById(R.id.loading_layout);
        mCommentTv = view.findViewById(R.id.comment_tv);
        view.findViewById(R.id.text_dubbing).setOnClickListener(this::clickDubbing);
        mShareTv.setOnClickListener(this::clickShare);
        mCommentTv.setOnClickListener(this::clickComment);
        mEmptyView.setOnClickListener(this::clickOthers);
        mCommentTitleTv.setOnClickListener(this::clickOthers);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyTv.setText("此配音还没有\n评论，快来抢\n占沙发吧~");
        mCommentTv.setVisibility(View.GONE);

        // A shrinking height is read as the keyboard opening. For example, 1800 to 1100 sets true,
        // while 1100 to 1800 or an unchanged height sets false.
        mRootLayout.setOnResizeListener(new MyRelativeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldW, int oldH) {
                mIsShowInputMethod = h < oldH;
            }
        });

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the size comes
        // from the dimension resource and the float result is truncated to int.
        int size = (int) getResources().getDimension(R.dimen.comment_share_image_size);
        Drawable image = ContextCompat.getDrawable(getContext(), R.drawable.headlinetalk_ic_share_yellow);
        image.setBounds(0, 0, size, size);
        mShareTv.setCompoundDrawables(image, null, null, null);

        mRefreshContainer.setOnRefreshListener(this::onRefresh);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnEndlessListener(this::onEndless);

        mCommentInput.setOnCommentSendListener(mSendListener);
        mCommentInput.setInputMethodCallback(new CommentInputView.InputMethodCallback() {
            @Override
            public void show() {
                toggleInputMethod(true);
            }

            @Override
            public void hide() {
                toggleInputMethod(false);
            }
        });
        // If the voice path cannot be obtained, the error is only logged and mRecorderFilePath
        // stays null, and that null is what setRecordFilePath then receives.
        try {
            mRecorderFilePath = StorageUtil.getCommentVoicePath(getContext());
        } catch (IOException e) {
            Timber.e(e);
        }
        mCommentInput.setRecordFilePath(mRecorderFilePath);
        mCommentInput.setRecorderListener(mRecorderListener);
        mCommentInput.setRequestPermissionCallback(mPermissionCB);
        mCommentInput.setMediaPlayer(mMediaPlayer);
        mCommentInput.setRecorder(mRecorder);

        // onViewCreated can run again when the view is recreated while the fragment lives on, but
        // unregistering happens only in onDestroy. The check prevents a second register call,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in onViewCreated and stops
        // onStopEvent from touching mMediaPlayer after it has been released below.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mRecorder != null) {
            mRecorder.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopEvent event) {
        // Only events with source 3 affect this fragment, and clickDubbing posts one of them
        // itself. isPlaying is checked first so that pause is only called on a playing player.
        if (event.source == 3) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    private CommentInputView.RequestPermissionCallback mPermissionCB = new CommentInputView.RequestPermissionCallback() {
        @Override
        public void requestRecordPermission() {
        }
    };


    private CommentInputView.RecorderListener mRecorderListener = new CommentInputView.RecorderListener() {
        @Override
        public void onBegin() {
            mVolumeView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVolumeChanged(int vol) {
            mVolumeView.setVolume(vol);
        }

        @Override
        public void onEnd() {
            mVolumeView.setVisibility(View.GONE);
        }

        @Override
        public void onError() {
            mVolumeView.setVisibility(View.GONE);
        }
    };

    private CommentInputView.OnCommentSendListener mSendListener = new CommentInputView.OnCommentSendListener() {
        @Override
        public void onTextSend(String message) {
            showLoadingDialog();
        }

        @Override
        public void onVoiceSend(File file) {
            showLoadingDialog();
        }
    };

    /**
     * Because toggleSoftInput flips the keyboard instead of setting it, this calls it only when
     * the requested state differs from mIsShowInputMethod. For example, with the keyboard shown
     * and hide requested it toggles once, and with show requested nothing happens.
     */
    private void toggleInputMethod(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mIsShowInputMethod) {
            if (!isShow) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            if (isShow) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void clickDubbing(View view) {
        // Both stop events are posted on the default bus before the dubbing screen starts, and
        // this fragment's own onStopEvent handles the one with source 3.
        EventBus.getDefault().post(new StopEvent(1));
        EventBus.getDefault().post(new StopEvent(3));
        if (mHeadline != null) {
            startActivity(DubActivity.buildIntent(getContext(), mHeadline));
        } else if (mVMD != null && !TextUtils.isEmpty(mType)) {
            // The type string decides the language: exactly "smallvideojp" maps to "jp", and any
            // other non-empty type maps to "en".
            String lang = "smallvideojp".equals(mType) ? "jp" : "en";
            startActivity(DubActivity.buildIntent(getContext(), mVMD, lang));
        }
    }


    public void clickShare(View view) {
        PrivacyCheckUtil.checkThenDo(getContext(), new Runnable() {
            @Override
            public void run() {
                BiConsumer<String, Integer> callback = new BiConsumer<String, Integer>() {
                    @Override
                    public void accept(String title, Integer errorCode) throws Exception {
                    }
                };
                if (mHeadline != null) {
                    ShareUtil.shareDubbingMessage(getContext(), mHeadline.type, mHeadline.pic, mHeadline.titleCn, mHeadline.title, mHeadline.description, mRankId, mRankName, callback);
                } else if (mVMD != null && !TextUtils.isEmpty(mType)) {
                    // The description falls back to the title when it is null, empty or the
                    // literal text "null" in any letter case.
                    String des = (mVMD.description == null || TextUtils.isEmpty(mVMD.description) || "null".equalsIgnoreCase(mVMD.description)) ?
                            mVMD.title : mVMD.description;
                    String src;
                    String cn = "";
                    // Title lines are split at the first newline: "Hello\nWorld" gives src "Hello"
                    // and cn "World", while "Hello\n" gives src "Hello" and cn "" because split
                    // drops trailing empty strings. Lines after the second are ignored, and a null
                    // title uses body as the source text instead.
                    if (mVMD.title != null) {
                        if (mVMD.title.contains("\n")) {
                            String[] strs = mVMD.title.split("\\n");
                            src = strs[0];
                            cn = strs.length > 1 ? strs[1] : "";
                        } else {
                            src = mVMD.title;
                        }
                    } else {
                        src = mVMD.body;
                    }
                    ShareUtil.shareDubbingMessage(getContext(),
                            mType, mVMD.getShareImageUrl(), cn, src, des, mRankId, mRankName, callback);
                }
            }
        });
    }

    public void clickComment(View view) {
        // The input view is shown only for a logged-in user, and initState resets it each time it
        // opens.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mDubbingView.setVisibility(View.GONE);
            mCommentInput.setVisibility(View.VISIBLE);
            mCommentInput.initState();
        } else {
            // Non-logged-in users get a toast, and a RequestLoginEvent is posted on the default
            // bus for other subscribers to handle.
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    public void clickOthers(View view) { // click empty view or comment title area
        // Tapping the empty view or the title works in two steps: the first tap hides an open
        // keyboard, and a later tap swaps the comment input back for the dubbing bar.
        if (mIsShowInputMethod) {
            toggleInputMethod(false);
        } else {
            if (mDubbingView.getVisibility() == View.GONE) {
                mDubbingView.setVisibility(View.VISIBLE);
                mCommentInput.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void showCommentLoadingLayout() {
    }

    @Override
    public void showComments(List<Comment> comments) {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyComment() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void clearInputText() {
        mCommentInput.clearInputText();
    }

    @Override
    public void setCommentNum(int num) {
        // The count fills a format argument of the string resource, so zero is shown as a number
        // rather than as a separate empty text.
        mCommentTitleTv.setText(getString(R.string.headlinetalk_comment_num, num));
    }

    @Override
    public void startDubbingActivity(Headline headline) {
        startActivity(DubActivity.buildIntent(getActivity(), headline));
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void dismissCommentLoadingLayout() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void dismissRefreshingView() {
        mRefreshContainer.setRefreshing(false);
    }

    // end of MvpView

    void onRecordPermissionGranted() {
        // The permission result is forwarded to the input view, which holds the shared Recorder.
        mCommentInput.onRecordPermissionGranted();
    }

    void onRecordPermissionDenied() {
        // Only a short toast is shown on denial, and the input view is not told of it.
        Toast.makeText(getContext(), "Record Permission Denied! Can't make audio comment", Toast.LENGTH_SHORT).show();
    }

    private void onRefresh() {
    }

    private void onEndless() {
    }
}
