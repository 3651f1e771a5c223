/*
 * Gson models for the main API's replies. Each implements SingleParser, so parse() turns a decoded
 * reply into the value or error that the caller's Single emits.
 */
package com.zaldenix.module.intelligence.data.remote;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

/**
 * 处理来自主接口响应的类
 */

public interface ApiResponse {

  class GetUserDetailInfo implements SingleParser<GetUserDetailInfo> {

    @SerializedName("result")
    int result;

    @SerializedName("message")
    String message;

    @SerializedName("plevel")
    public String plevel;

    @SerializedName("preadlevel")
    public String preadlevel;

    @SerializedName("ptalklevel")
    public String ptalklevel;

    @SerializedName("glevel")
    public String glevel;

    @SerializedName("greadlevel")
    public String greadlevel;

    @SerializedName("gtalklevel")
    public String gtalklevel;

    @Override
    public Single<GetUserDetailInfo> parse() {
      // Only result code 211 counts as success; any other code, including a missing one read as 0,
      // fails with "wrong result".
      if (211 == result) {
        return Single.just(this);
      }
      return Single.error(new Throwable("wrong result"));
    }

    public int getPlevel() {
      return getIntFromString(plevel);
    }

    public int getPreadlevel() {
      return getIntFromString(preadlevel);
    }

    public int getPtalklevel() {
      return getIntFromString(ptalklevel);
    }

    public int getGlevel() {
      return getIntFromString(glevel);
    }

    public int getGreadlevel() {
      return getIntFromString(greadlevel);
    }

    public int getGtalklevel() {
      return getIntFromString(gtalklevel);
    }

    /**
     * Levels arrive as strings: null or empty reads as 0, while non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getIntFromString(String data) {
      return TextUtils.isEmpty(data)? 0:Integer.parseInt(data);
    }

  }

  class UpdateUserLevel implements SingleParser<Boolean> {

    @SerializedName("result")
    String result;

    /**
     * Never emits an error: any other result, including null, yields false.
     */
    @Override
    public Single<Boolean> parse() {
      // 221 修改用户数据操作完成
      return Single.just("221".equals(result));
    }

  }

}
