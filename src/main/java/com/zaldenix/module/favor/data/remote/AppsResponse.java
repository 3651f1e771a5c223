/*
 * Reads the XML "response" reply of a collect-update request into public fields, skipping unknown
 * elements and tolerating absent ones, and turns it into an UpdateCollectResult emitted by a
 * one-item Single.
 */
package com.zaldenix.module.favor.data.remote;

import com.zaldenix.module.favor.data.model.UpdateCollectResult;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Description: handle response of apps requests
 */
public interface AppsResponse {
    @Root(name = "response", strict = false)
    class UpdateCollect implements SingleParser<UpdateCollectResult> {
        @Element(required = false)
        public String type;
        @Element(required = false)
        public String topic;
        @Element(required = false)
        public String result;
        @Element(required = false)
        public String msg = "";

        @Override
        public Single<UpdateCollectResult> parse() {
            return Single.just(new UpdateCollectResult(
                    msg.equals("Success"), type));
        }
    }
}
