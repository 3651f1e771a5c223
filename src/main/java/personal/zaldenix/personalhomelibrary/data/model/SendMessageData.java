/*
 * Reply to sending a message; Gson reads only the target group id.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class SendMessageData {
    @SerializedName("toGroupid")
    public int toGroupid;
}
