package personal.iyuba.personalhomelibrary.event;

/**
 * Posted on PersonBus when an album list of the given type ("images" or "video") changed.
 */
public class AlbumListEvent {
    public String type;

    /**
     * The type is stored as given. Nothing here checks it against "images" or "video".
     */
    public AlbumListEvent(String type) {
        this.type = type;
    }
}
