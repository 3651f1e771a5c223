/*
 * Gson model of one blog post with counts, subject, message, picture and mp3 fields.
 * objectFromData parses an outer JSON object, takes the text under a given key and maps that text
 * to BlogWeb. getPic rewrites fixed host names inside pic to CommonVars.domain.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogWeb {

	@SerializedName("result")
	public int result;
	@SerializedName("viewnum")
	public int viewnum;
	@SerializedName("subject")
	public String subject;
	@SerializedName("replynum")
	public int replynum;
	@SerializedName("mp3flag")
	public String mp3flag;
	@SerializedName("ids")
	public String ids;
	@SerializedName("pic")
	public String pic;
	@SerializedName("message")
	public String message;
	@SerializedName("mp3path")
	public String mp3path;
	@SerializedName("blogid")
	public int blogid;
	@SerializedName("fromid")
	public String fromid;

	public BlogWeb(int result, int viewnum, String subject, int replynum, String mp3flag, String ids, String pic, String message, String mp3path, int blogid, String fromid) {
		this.result = result;
		this.viewnum = viewnum;
		this.subject = subject;
		this.replynum = replynum;
		this.mp3flag = mp3flag;
		this.ids = ids;
		this.pic = pic;
		this.message = message;
		this.mp3path = mp3path;
		this.blogid = blogid;
		this.fromid = fromid;
	}

	/**
	 * The first host name is checked first, so the second is replaced only when the first is
	 * absent. The rewritten value is stored back into pic, so the next call finds nothing left to
	 * replace.
	 */
	public String getPic() {
		if (pic.contains("zaldenix.com")) {
			pic = pic.replace("zaldenix.com", CommonVars.domain);
		} else if (pic.contains("zaldenix.cn")) {
			pic = pic.replace("zaldenix.cn", CommonVars.domain);
		}
		return pic;
	}

	/**
	 * Returns null when str is not valid JSON or has no such key, because getString throws
	 * JSONException in both cases and the catch falls through. The value under key reaches Gson as
	 * text.
	 */
	public static BlogWeb objectFromData(String str, String key) {
		try {
			JSONObject jsonObject = new JSONObject(str);

			return new Gson().fromJson(jsonObject.getString(key), BlogWeb.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
