/*
 * Carries a user's new display name to subscribers of this event.
 */
package personal.iyuba.personalhomelibrary.event;

public class UserNameChangeEvent {
    public String newName;

    public  UserNameChangeEvent(String name) {
        newName = name;
    }
}
