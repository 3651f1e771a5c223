package personal.iyuba.personalhomelibrary.event;

/**
 * Asks the host app to pause its own playback, because the library starts playing.
 */
public class HomePauseEvent {
}
