/*
 * Fills the three-page screen from MyStuffActivity with comment lists: it sets the comment
 * headings and builds one MyCommentFragment per page for the current user.
 */
package personal.iyuba.personalhomelibrary.ui.my;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.my.comment.MyCommentFragment;
import personal.iyuba.presonalhomelibrary.R;

public class MyCommentsActivity extends MyStuffActivity {

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, MyCommentsActivity.class);
    }

    @Override
    protected void setTextPart() {
        mTitleTv.setText(R.string.personal_my_comments);
        mLatestTv.setText(R.string.personal_latest_comments);
        mMineTv.setText(R.string.personal_mine_comments);
        mFriendsTv.setText(R.string.personal_friends_comments);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Pair<List<Fragment>, String[]> buildFragmentAndTitles() {
        // The user id is read once, when onPostCreate asks for the pages. Fragments get indexes 0,
        // 1 and 2 in SelfFlag order, so each page lines up with the header that selects it.
        int uid = IyuUserManager.getInstance().getUserId();
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(MyCommentFragment.newInstance(MyCommentFragment.buildArguments(0, uid)));
        listFragment.add(MyCommentFragment.newInstance(MyCommentFragment.buildArguments(1, uid)));
        listFragment.add(MyCommentFragment.newInstance(MyCommentFragment.buildArguments(2, uid)));
        // Titles are empty because the header text views label the pages.
        return Pair.create(listFragment, new String[]{"", "", ""});
    }
}
