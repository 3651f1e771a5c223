/*
 * Flattens follower and following records into one row model holding a user id, a name and a VIP
 * flag, so one list screen and adapter can show either kind of relation.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.Follower;
import personal.zaldenix.personalhomelibrary.data.model.Following;

public class FollowItem {

    public int userId;
    public String username;
    public boolean isVip;

    public FollowItem(int userId, String username, boolean isVip) {
        this.userId = userId;
        this.username = username;
        this.isVip = isVip;
    }

    /**
     * Reads uid and username from each follower and keeps the input order. The result is sized to
     * the input, and an empty list gives an empty result.
     */
    public static List<FollowItem> fromFollower(List<Follower> list) {
        List<FollowItem> followItemList = new ArrayList<>(list.size());
        for (Follower follower : list) {
            followItemList.add(new FollowItem(follower.uid, follower.username, follower.isVip()));
        }
        return followItemList;
    }

    /**
     * Following records supply the id and name from followuid and fusername instead.
     */
    public static List<FollowItem> fromFollowing(List<Following> list) {
        List<FollowItem> followItemList = new ArrayList<>(list.size());
        for (Following following : list) {
            followItemList.add(new FollowItem(following.followuid, following.fusername,
                    following.isVip()));
        }
        return followItemList;
    }
}
