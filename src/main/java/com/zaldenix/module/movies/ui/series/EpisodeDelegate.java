/*
 * Supplies the episode count, selection, items and click handling shared by EpisodeAdapter and
 * PickerAdapter.
 */
package com.zaldenix.module.movies.ui.series;

import com.zaldenix.module.movies.data.model.EpisodeInfo;

interface EpisodeDelegate {

    int getEpisodeCount();

    int getSelectedPosition();

    EpisodeInfo getEpisodeItem(int position);

    void onEpisodeClick(int position);
}
