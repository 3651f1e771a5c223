/*
 * Shows the me tab and keeps it matched to the sign-in state. It is registered on the EventBus
 * from onCreate to onDestroy and runs showUser again on LoginEvent and LogoutEvent, on the main
 * thread. Entries for the user's own data go through openForUser, which posts RequestLoginEvent
 * instead when nobody is signed in; favourites and downloads open without that check. The view
 * binding exists only between onCreateView and onDestroyView, so an event that arrives while the
 * view is gone changes nothing.
 */
package com.zaldenix.concept2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.databinding.LayoutMeBinding;
import com.zaldenix.core.common.util.UserUtils;
import com.zaldenix.headlinelibrary.data.record.RecordUpdate;
import com.zaldenix.module.dl.DLActivity;
import com.zaldenix.module.favor.ui.BasicFavorActivity;
import com.zaldenix.module.intelligence.ui.LearnResultActivity;
import com.zaldenix.module.intelligence.ui.LearningGoalActivity;
import com.zaldenix.module.intelligence.ui.TestResultActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LoginEvent;
import com.zaldenix.module.user.LogoutEvent;
import com.zaldenix.module.user.RequestLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.info.InfoFullFillActivity;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.personalhomelibrary.ui.studySummary.SummaryActivity;
import personal.iyuba.personalhomelibrary.ui.studySummary.SummaryType;

/**
 * The me tab: signed out, the noLogin part with its sign-in button; signed in, the login part (the
 * head opens the user's personal home, logout signs out). The entries open the screens the
 * libraries give; those that belong to a user ask for a sign-in first.
 */
public class MeFragment extends Fragment {

    /**
     * Null outside onCreateView to onDestroyView. showUser checks for this because events can
     * arrive while the fragment exists without its view.
     */
    private LayoutMeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps one registration for the fragment's
        // life, and it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LayoutMeBinding.inflate(inflater, container, false);
        // Nothing here opens the sign-in screen directly; SignInActivity is opened by whatever
        // handles this event.
        binding.buttonToLogin.setOnClickListener(v -> EventBus.getDefault().post(new RequestLoginEvent()));
        binding.im0.setOnClickListener(v -> {
            IyuUserManager user = IyuUserManager.getInstance();
            // No sign-in check here: im0 sits in the login part, which showUser shows only while
            // signed in.
            startActivity(PersonalHomeActivity.buildIntent(requireContext(), user.getUserId(), user.getUsername(), 0));
        });
        binding.logout.setOnClickListener(v -> {
            IyuUserManager.getInstance().logout();
            UserUtils.setUserInfo(requireContext());
        });
        binding.meCollectLayout.setOnClickListener(v -> startActivity(BasicFavorActivity.buildIntent(requireContext())));
        binding.meDownloadLayout.setOnClickListener(v -> startActivity(DLActivity.buildIntent(requireContext())));
        binding.meMessage.setOnClickListener(v -> openForUser(new Intent(requireContext(), MessageActivity.class)));
        // The summary screen is given six record kinds to show.
        binding.meStudySummary.setOnClickListener(v -> openForUser(SummaryActivity.getIntent(requireContext(),
                new String[]{SummaryType.LISTEN, SummaryType.EVALUATE, SummaryType.WORD, SummaryType.TEST,
                        SummaryType.READ, SummaryType.MOOC})));
        // The id and name are read at tap time, and the intent is built even when signed out;
        // openForUser then drops it and asks for a sign-in.
        binding.intelUserinfo.setOnClickListener(v -> openForUser(InfoFullFillActivity.buildIntent(requireContext(),
                IyuUserManager.getInstance().getUserId(), IyuUserManager.getInstance().getUsername())));
        binding.intelGoal.setOnClickListener(v -> openForUser(LearningGoalActivity.buildIntent(requireContext())));
        binding.intelResult.setOnClickListener(v -> openForUser(LearnResultActivity.buildIntent(requireContext())));
        binding.intelTestResult.setOnClickListener(v -> openForUser(TestResultActivity.buildIntent(requireContext())));
        binding.meRecordUpdate.setOnClickListener(v -> updateRecords(v.getContext()));
        showUser();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no destroyed views; showUser returns early until the next
        // onCreateView.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        showUser();
    }

    /** Opens a screen of the user's own data, or asks for a sign-in while nobody is signed in. */
    private void openForUser(Intent intent) {
        // The check runs at tap time, so a user who signed in after the view was built is let
        // through.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * Fetches the user's evaluation and listening records into the headline database (the title
     * lists follow) and shows how it went, or asks for a sign-in while nobody is signed in.
     */
    private void updateRecords(Context context) {
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            EventBus.getDefault().post(new RequestLoginEvent());
            return;
        }
        // Both callbacks toast with the clicked view's context, captured by this method.
        RecordUpdate.getInstance().update(new RecordUpdate.UpdateCallback() {
            @Override
            public void updateSuccess() {
                Toast.makeText(context, R.string.me_record_update_done, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateError() {
                Toast.makeText(context, R.string.me_record_update_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showUser() {
        // Event handlers can call this between onDestroyView and onDestroy, when binding is null.
        if (binding == null) {
            return;
        }
        boolean signedIn = IyuUserManager.getInstance().checkUserLogin();
        binding.noLogin.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        binding.login.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        // The name is set in both states. When signed out, it shows whatever getUsername returns
        // then.
        binding.meState.setText(IyuUserManager.getInstance().getUsername());
    }
}
