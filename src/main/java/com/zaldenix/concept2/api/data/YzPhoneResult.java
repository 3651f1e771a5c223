package com.zaldenix.concept2.api.data;

/**
 * The phone check's answer, the same as core's YzPhoneResult.
 */
public class YzPhoneResult extends com.zaldenix.core.common.retrofitapi.result.YzPhoneResult {
}
