/*
 * JSON reply for the apps title and detail lookups, reduced by parse() to its first Voa.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.Voa;

public interface AppsResponse {

    class GetTitle implements SingleParser<Voa> {

        @SerializedName("total")
        public int total;

        @SerializedName("data")
        public List<Voa> data;

        /**
         * A null or empty data list fails with a nothing-found error. Otherwise only entry 0 is
         * emitted, and total is ignored.
         */
        @Override
        public Single<Voa> parse() {
            if (data != null && data.size() > 0) {
                return Single.just(data.get(0));
            } else {
                Throwable throwable = new Throwable("nothing found!");
                return Single.error(throwable);
            }
        }
    }
}
