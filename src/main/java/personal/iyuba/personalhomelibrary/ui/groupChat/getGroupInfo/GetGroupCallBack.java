package personal.iyuba.personalhomelibrary.ui.groupChat.getGroupInfo;

import personal.zaldenix.personalhomelibrary.data.model.GetGroup;

/**
 * Told the outcome of AppGroupInfo's group lookup.
 */
public interface GetGroupCallBack {

    void getSuccess(GetGroup getGroup);

    /**
     * Carries no reason, so callers can't tell one failure from another.
     */
    void getError();
}
