/*
 * Holds the list of ad entries returned in an ad response.
 */
package com.zaldenix.concept2.api.data;

import java.util.List;

/**
 * 广告返回数据
 */
public class AiyubaAdResults {

    public List<AiyubaAdvResult> results;

}
