package personal.iyuba.personalhomelibrary.event;

import personal.zaldenix.personalhomelibrary.data.model.AtBean;

/**
 * A group member picked to be mentioned in a chat.
 */
public class AtEvent {
    public AtBean bean;

    /**
     * Holds the given bean by reference. Nothing here checks it for null.
     */
    public AtEvent(AtBean bean) {
        this.bean = bean;
    }
}
