/*
 * Saves banner slides, finds them by owner id and clears them all.
 */
package com.zaldenix.imooclib.data.local;

import com.zaldenix.imooclib.data.model.SlideShowDataBean;

import java.util.List;

interface ISlideDao {

    void saveSlides(List<SlideShowDataBean> list);

    List<SlideShowDataBean> findSlidesByOwnerId(int ownerId);

    void deleteSlides();
}
