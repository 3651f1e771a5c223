/*
 * Holds the id of the one group that subscribers of this event act on.
 */
package personal.iyuba.personalhomelibrary.event;

public class RefreshLogoutEvent {
    public int groupId;

    public RefreshLogoutEvent(int groupId) {
        this.groupId = groupId;
    }
}
