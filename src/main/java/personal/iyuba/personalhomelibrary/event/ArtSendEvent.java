package personal.iyuba.personalhomelibrary.event;

/**
 * An article picked to be sent in a chat.
 */
public class ArtSendEvent {
    public int voaId;
    public String type;
    public String title;
    public String image;
    public String desc;

    /**
     * The fields are public and mutable. EventBus hands the same object to every subscriber, so a
     * change made by one subscriber is seen by the next.
     */
    public ArtSendEvent(int voaId, String type, String title, String image, String desc) {
        this.voaId = voaId;
        this.type = type;
        this.title = title;
        this.image = image;
        this.desc = desc;
    }
}
