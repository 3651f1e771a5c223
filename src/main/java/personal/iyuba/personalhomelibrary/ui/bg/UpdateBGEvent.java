/*
 * Wraps one MainBgInfo in a public field so it travels as a single event object.
 */
package personal.iyuba.personalhomelibrary.ui.bg;

import personal.zaldenix.personalhomelibrary.data.model.MainBgInfo;

public class UpdateBGEvent {

    public MainBgInfo mainBgInfo;

    public UpdateBGEvent(MainBgInfo mainBgInfo) {
        this.mainBgInfo = mainBgInfo;
    }

}
