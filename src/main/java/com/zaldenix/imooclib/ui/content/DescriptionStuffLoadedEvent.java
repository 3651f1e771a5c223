/*
 * Carries a pack's description and teacher to DescriptionFragment, which shows them only when
 * packId matches its own pack.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.data.model.CoursePackDesc;
import com.zaldenix.imooclib.data.model.Teacher;

class DescriptionStuffLoadedEvent {

    /**
     * 单元id用于过滤旧事件
     */
    public int packId;

    public CoursePackDesc description;

    public Teacher teacher;

    public DescriptionStuffLoadedEvent(int packId, CoursePackDesc description, Teacher teacher) {
        this.packId = packId;
        this.description = description;
        this.teacher = teacher;
    }
}
