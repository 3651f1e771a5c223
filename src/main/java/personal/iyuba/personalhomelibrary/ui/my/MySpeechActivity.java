/*
 * Fills the three-page screen from MyStuffActivity with speech lists: it sets the speech headings
 * and builds one MySpeechFragment per page for the current user.
 */
package personal.iyuba.personalhomelibrary.ui.my;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.my.speech.MySpeechFragment;
import personal.iyuba.presonalhomelibrary.R;

public class MySpeechActivity extends MyStuffActivity {

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, MySpeechActivity.class);
    }

    @Override
    protected void setTextPart() {
        mTitleTv.setText(R.string.personal_my_speech);
        mLatestTv.setText(R.string.personal_latest_speech);
        mMineTv.setText(R.string.personal_mine_speech);
        mFriendsTv.setText(R.string.personal_friends_speech);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Pair<List<Fragment>, String[]> buildFragmentAndTitles() {
        // The user id is read once, when onPostCreate asks for the pages. The first argument of
        // each fragment follows SelfFlag, so page 0 sits under the latest header, 1 under mine and
        // 2 under friends.
        int uid = IyuUserManager.getInstance().getUserId();
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(MySpeechFragment.newInstance(MySpeechFragment.buildArguments(0, uid)));
        listFragment.add(MySpeechFragment.newInstance(MySpeechFragment.buildArguments(1, uid)));
        listFragment.add(MySpeechFragment.newInstance(MySpeechFragment.buildArguments(2, uid)));
        // Empty titles; the header text views name the pages instead.
        return Pair.create(listFragment, new String[]{"", "", ""});
    }
}
