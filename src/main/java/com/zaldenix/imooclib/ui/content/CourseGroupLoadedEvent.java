/*
 * Carries one load result for a course pack: its id, the course groups, the pack description and
 * whether the pack is purchased.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.data.model.CourseGroup;
import com.zaldenix.imooclib.data.model.CoursePackDesc;

import java.util.List;

class CourseGroupLoadedEvent {

    public int packId;

    public List<CourseGroup> courseGroups;

    public CoursePackDesc description;

    public boolean purchased;

    @Override
    public String toString() {
        // Prints only the id and the purchase flag, which leaves the group list and the
        // description out of logs.
        return "CourseGroupLoadedEvent{" +
                "packId=" + packId +
                ", purchased=" + purchased +
                '}';
    }

    public CourseGroupLoadedEvent(int packId, List<CourseGroup> courseGroups, CoursePackDesc description, boolean purchased) {
        this.packId = packId;
        this.courseGroups = courseGroups;
        this.description = description;
        this.purchased = purchased;
    }
}
