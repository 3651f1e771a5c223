/*
 * Gson-mapped followed-user entry that reads the followuid and fusername keys.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class Following {

    @SerializedName("followuid")
    public int followuid;
    @SerializedName("fusername")
    public String fusername;
    @SerializedName("dateline")
    public String datetime;
    @SerializedName("doing")
    public String doing;
    @SerializedName("status")
    public String status;
    @SerializedName("mutual")
    public String mutual;
    @SerializedName("vip")
    public String vip;

    /**
     * Only the exact text "1" counts, so null or any other value gives false, unlike the numeric
     * check in DoingDataBean.
     */
    public boolean isVip(){
        return "1".equals(vip);
    }
}
