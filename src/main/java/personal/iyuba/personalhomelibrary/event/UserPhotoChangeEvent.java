package personal.iyuba.personalhomelibrary.event;

/**
 * Posted when the current user's avatar was replaced.
 */
public class UserPhotoChangeEvent {
}
