package personal.iyuba.personalhomelibrary.ui.base;

import org.greenrobot.eventbus.EventBus;

/**
 * The library's own event bus, apart from the default one.
 */
public final class PersonBus {
    /**
     * A separate instance. Subscribers on EventBus.getDefault() never receive events posted here,
     * and subscribers here never receive events posted there.
     */
    public static final EventBus BUS = EventBus.builder().build();

    private PersonBus() {
    }
}
