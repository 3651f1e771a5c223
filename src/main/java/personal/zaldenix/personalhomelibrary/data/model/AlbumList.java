/*
 * Gson model for one album in a list: cover pic, owner uid, picture count, dateline and password.
 * isVip and userName have no annotation.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

public class AlbumList {
	@SerializedName("albumid")
	public int albumId;
	@SerializedName("uid")
	public int uid;
	@SerializedName("pic")
	public String pic;
	@SerializedName("albumname")
	public String albumName;
	@SerializedName("dateline")
	public String dateline;
	@SerializedName("password")
	public String password;
	@SerializedName("picnum")
	public int picNum;
	public boolean isVip;
	public String userName;

	public String getPic() {
		if (TextUtils.isEmpty(pic)) {
			return "";
		} else if (pic.startsWith("http")) {
			return pic;
		} else {
			return "http://static1." + CommonVars.domain
					+ "/data/attachment/album/" + pic;
		}
	}
}
