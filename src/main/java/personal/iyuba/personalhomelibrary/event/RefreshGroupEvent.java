/*
 * Carries a group's id with its current name, description and image so subscribers can redraw that
 * group's details without fetching them again.
 */
package personal.iyuba.personalhomelibrary.event;

public class RefreshGroupEvent {
    public int groupId;
    public String groupName;
    public String groupDesc;
    public String groupImg;

    public RefreshGroupEvent(int groupId, String groupName, String groupDesc, String groupImg) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.groupImg = groupImg;
    }
}
