/*
 * Declares lookups of ad slot configs by position and time, by time alone or by ad id, plus
 * clearing and saving.
 */
package com.youdao.sdk.other;

import java.util.List;

public interface AdConfigStore {
    AdSlotConfig findAdConfig(int chosenPos, long now);

    AdSlotConfig findAdConfigByTime(long now);

    AdSlotConfig findAdConfigByAdId(String adId);

    void clearAdConfigs();

    void saveAdConfig(final AdSlotConfig config);

    void saveAdConfigs(List<AdSlotConfig> configs);
}
