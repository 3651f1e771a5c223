/*
 * XML reply of the score-update call. Simple XML reads it into UpdateScore, and parse() turns it
 * into an UpdateScoreInfo or an error.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import personal.zaldenix.personalhomelibrary.data.model.UpdateScoreInfo;

public interface ApiResponse {
    /**
     * strict = false lets the reader skip elements not mapped here. Only result is required; the
     * other elements may be absent and then keep their defaults, which are "" for message and 0
     * for the ints.
     */
    @Root(name = "data", strict = false)
    class UpdateScore implements SingleParser<UpdateScoreInfo> {

        @Element(name = "result")
        public int result;

        @Element(name = "message", required = false)
        public String message = "";

        @Element(name = "addcredit", required = false)
        public int creditChange;

        @Element(name = "totalcredit", required = false)
        public int totalCredit;

        @Element(name = "days", required = false)
        public int days;

        @Element(name = "money", required = false)
        public int money;

        @Override
        public Single<UpdateScoreInfo> parse() {
            // Both 200 and 201 count as success. For example, result 201 with addcredit 5 gives an
            // UpdateScoreInfo whose credit change is 5. Any other code fails with a fixed text,
            // and message is not passed on.
            if (result == 200 || result == 201) {
                return Single.just(new UpdateScoreInfo(creditChange, totalCredit, days, money));
            } else {
                Throwable throwable = new Throwable("update score failed.");
                return Single.error(throwable);
            }
        }
    }
}
