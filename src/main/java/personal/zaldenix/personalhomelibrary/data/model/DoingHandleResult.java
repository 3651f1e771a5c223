/*
 * Holds four feed counters as text, named like the readCount, replynum, sharetimes and agree keys,
 * filled only through the constructor.
 */
package personal.zaldenix.personalhomelibrary.data.model;

public class DoingHandleResult {
    public String readCount;
    public String replynum;
    public String sharetimes;
    public String agree;

    public DoingHandleResult(String readCount, String replynum, String sharetimes, String agree) {
        this.readCount = readCount;
        this.replynum = replynum;
        this.sharetimes = sharetimes;
        this.agree = agree;
    }
}
