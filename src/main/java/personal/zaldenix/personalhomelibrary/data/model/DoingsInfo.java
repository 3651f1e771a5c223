/*
 * Gson-mapped entry whose JSON keys are renamed: doid becomes id, message becomes content, and
 * either dateline or datetime fills the long datetime.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class DoingsInfo {
    @SerializedName("doid")
    public String id = "";
    @SerializedName(value = "dateline", alternate = "datetime")
    public long datetime;

    @SerializedName("from")
    public String from = "";

    @SerializedName("message")
    public String content = "";
    @SerializedName("ip")
    public String ip = "";
    @SerializedName("replynum")
    public int replyNumber;
}
