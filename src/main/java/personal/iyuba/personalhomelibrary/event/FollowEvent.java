/*
 * Carries a user id together with whether that user is now followed (true) or unfollowed (false).
 */
package personal.iyuba.personalhomelibrary.event;

public class FollowEvent {
    public int userId;
    public boolean isFollow;

    public FollowEvent(int userId, boolean isFollow) {
        this.userId = userId;
        this.isFollow = isFollow;
    }
}
