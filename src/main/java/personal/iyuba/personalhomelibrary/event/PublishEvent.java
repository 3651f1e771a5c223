package personal.iyuba.personalhomelibrary.event;

/**
 * Posted on PersonBus after something was published, so the lists showing it reload.
 */
public class PublishEvent {
}
