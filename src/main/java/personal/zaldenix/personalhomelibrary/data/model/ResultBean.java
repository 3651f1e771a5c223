package personal.zaldenix.personalhomelibrary.data.model;

/**
 * A result code and its message, for the caller to judge.
 */
public class ResultBean {
    /**
     * No codes are defined here; the caller decides what result means.
     */
    public int result;
    public String message;

    public ResultBean(int result, String message) {
        this.result = result;
        this.message = message;
    }
}
