/*
 * Gson model of one comment entry whose uid, username, vip, message, dateline and author are all
 * read as strings.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DoingComment {
	@SerializedName("uid")
	public String uid;
	@SerializedName("username")
	public String username;
	@SerializedName("vip")
	public String vip;
	@SerializedName("message")
	public String message;
	@SerializedName("dateline")
	public String dateline;
	@SerializedName("author")
	public String author;

	public int getUId() {
		// Returns 0 for a null or empty uid. A non-numeric uid throws NumberFormatException.
		return TextUtils.isEmpty(uid) ? 0 : Integer.valueOf(uid);
	}
}
