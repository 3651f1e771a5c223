/*
 * Describes a change to a member list for one nickname, given either as one position or as a list
 * of positions, with isDelete telling subscribers whether the change removes members.
 */
package personal.iyuba.personalhomelibrary.event;

import java.util.ArrayList;

public class MemberListEvent {
    public boolean isDelete;
    public int position;
    public ArrayList<Integer> positions;
    public String nickName;

    /**
     * Single-position form: positions stays null here, so readers must check which constructor
     * filled the event.
     */
    public MemberListEvent(int position, String nickName, boolean isDelete) {
        this.position = position;
        this.nickName = nickName;
        this.isDelete = isDelete;
    }
    /**
     * Multi-position form: position keeps its default of 0, so a subscriber should read positions,
     * not position, for events built this way.
     */
    public MemberListEvent(ArrayList<Integer> positions, String nickName, boolean isDelete) {
        this.positions = positions;
        this.nickName = nickName;
        this.isDelete = isDelete;
    }
}
