package personal.iyuba.personalhomelibrary.event;

/**
 * Asks the host app to open the item id of the given type.
 */
public class PersonalSkipEvent {
    public int id;
    public String type;

    /**
     * An id means something only together with its type.
     */
    public PersonalSkipEvent(int id, String type) {
        this.id = id;
        this.type = type;
    }
}
