/*
 * Plain mutable holder for one ad placement: its settings and its ad sources, split into regular,
 * bid, bottom and c2s bid lists. Fields keep the defaults set here until something else assigns
 * them.
 */
package com.yd.saas.common.saas.bean;

import java.util.List;
import java.util.Map;

public class AdPlace {

    public int all_time = 30000;
    public int cache_time;
    public String group_id;
    public String place_id;
    /**
     * All four source lists start as null rather than empty, so readers must check for null before
     * iterating.
     */
    public List<AdSource> ad_sources;
    public List<AdSource> bid_ad_sources;
    public List<AdSource> bottom_ad_sources;
    public List<AdSource> c2s_bid_ad_sources;
    public int request_num = 1;
    public int api_timeout = 3000;
    public String sigmobAppKey = "";
    public boolean isOpenCache = false;
    public long cacheValidTime = 0;
    public boolean has_api_bid = false;
    public String req_id;
    public Map<String, Object> locationMap;
    public int timeout = 3000;
    public int client_timeout = 5000;
    public boolean server_verify = false;
    public String test_id;
    public boolean isOpenQuickModel = false;
    public int sdkBidAdvId;//竞胜的sdk联盟广告商id

    public String track_id;

    @Override
    public String toString() {
        // Leaves out the bid, bottom and c2s lists and most flags, so logged output shows only the
        // regular sources and core settings.
        return "AdPlace{" +
                "ad_sources=" + ad_sources +
                ", all_time=" + all_time +
                ", cache_time=" + cache_time +
                ", group_id='" + group_id + '\'' +
                ", place_id='" + place_id + '\'' +
                ", request_num=" + request_num +
                ", timeout=" + timeout +
                '}';
    }
}
