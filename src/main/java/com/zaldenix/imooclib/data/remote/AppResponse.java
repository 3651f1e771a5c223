/*
 * Response bodies for the app host, each turning its parsed fields into an RxJava Single through
 * parse(), with a result of "1" meaning success. GetSlide is read from JSON by Gson names, while
 * the other two are read from a "response" XML root by Simple XML, where strict=false skips
 * unknown elements.
 */
package com.zaldenix.imooclib.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public interface AppResponse {

    /**
     * Emits the slide list only when result is "1" and the list holds at least one item; a
     * successful reply with a null or empty list still fails with "slide data empty!".
     */
    class GetSlide implements SingleParser<List<SlideShowDataBean>>{

        @SerializedName("result")
        public String result;
        @SerializedName("data")
        public List<SlideShowDataBean> data;

        @Override
        public Single<List<SlideShowDataBean>> parse() {
            if ("1".equals(result)){
                if (data != null && data.size() > 0){
                    return Single.just(data);
                }else {
                    return Single.error(new Throwable("slide data empty!"));
                }
            }else {
                return Single.error(new Throwable("get slide fail!"));
            }
        }
    }

    /**
     * Never fails: the Boolean is true only for result "1", and msg and amount are passed along as
     * the inner pair, so callers must check the flag themselves.
     */
    @Root(name = "response", strict = false)
    class PurchaseCourse implements SingleParser<Pair<Boolean, Pair<String, String>>>{

        @Element(name = "result", required = false)
        public String result;
        @Element(name = "msg", required = false)
        public String message;
        @Element(name = "amount", required = false)
        public String amount;
        @Element(name = "MD5", required = false)
        public String md5;

        @Override
        public Single<Pair<Boolean, Pair<String, String>>> parse() {
            Pair<String, String> detail = new Pair<>(message, amount);
            return Single.just(new Pair<>("1".equals(result), detail));
        }
    }

    @Root(name = "response", strict = false)
    class GetCoursePurchaseInfo implements SingleParser<List<BuyRecord>>{

        @Element(name = "result", required = false)
        public String result;
        @Element(name = "msg", required = false)
        public String message;
        @Element(name = "data", required = false)
        public PurchaseData data;

        @Root(name = "data", strict = false)
        static class PurchaseData{

            /**
             * inline=true reads the record elements directly under data, with no wrapping list
             * element.
             */
            @ElementList(entry = "record", data = true, required = false, inline = true)
            public List<BuyRecord> records;
        }

        @Override
        public Single<List<BuyRecord>> parse() {
            if ("1".equals(result)){
                if (data != null && data.records != null){
                    return Single.just(data.records);
                }else {
                    return Single.just(new ArrayList<>());
                }
            }else {
                return Single.error(new Throwable(message));
            }
        }
    }

}
