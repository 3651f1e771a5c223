package personal.iyuba.personalhomelibrary.event;

/**
 * Posted when the current user's profile was edited.
 */
public class PersonChangeEvent {
}
