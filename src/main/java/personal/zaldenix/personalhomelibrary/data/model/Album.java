/*
 * Holds one album picture entry read by Gson from the JSON keys in the annotations, plus
 * unannotated fields beside them. Getters turn relative picture paths into absolute URLs on the
 * static1 host under CommonVars.domain, and they format the Unix-seconds dateline for display. The
 * Shareable methods build share data from the same fields, and getAlbumPictureBean copies the
 * entry into an AlbumPictureBean.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Album implements Shareable {
	@SerializedName("albumid")
	public int albumid;
	@SerializedName("albumname")
	public String albumname;
	@SerializedName("feedid")
	public int feedId;
	@SerializedName("picid")
	public int picid;
	@SerializedName("password")
	public String password;
	@SerializedName("filepath")
	public String filepath;
	@SerializedName("pic")
	public String pic;
	@SerializedName("thumburl")
	public String thumbUrl;
	@SerializedName("dateline")
	public String dateline;
	@SerializedName("body")
	public String body;
	@SerializedName("agreeFlag")
	public int agreeFlag = -1;
	@SerializedName("agree")
	public int agree;
	@SerializedName("readCount")
	public int readCount;
	@SerializedName("picnum")
	public int picnum;
	@SerializedName("replynum")
	public int replyNum;
	@SerializedName("sharetimes")
	public int shareTimes;
	public boolean isChinese, isVip;
	@SerializedName("year")
	public String year;
	@SerializedName("month")
	public String month;
	@SerializedName("day")
	public String day;

	/**
	 * These layout flags have no JSON mapping. They start false, and nothing in this class changes
	 * them.
	 */
	public boolean isYear=false;
	public boolean isMonth=false;
	public boolean isMonthTop=false;


	public String originalName;
	public String senChinese;
	public int uId;

	public String getPic() {
		if (TextUtils.isEmpty(pic)) {
			return "";
		}
		if (pic.startsWith("http")) {
			return pic;
		} else {
			return "http://static1." + CommonVars.domain + "/data/attachment/album/" + pic;
		}
	}

	/**
	 * Uses the same three cases as getPic, but tests the first four characters with substring
	 * instead of startsWith.
	 */
	public String getFilepath() {
		if (TextUtils.isEmpty(filepath)) {
			return "";
		}
		if (filepath.substring(0, 4).equals("http")) {
			return filepath;
		} else {
			return "http://static1." + CommonVars.domain + "/data/attachment/album/" + filepath;
		}
	}

	public String getThumbUrl() {
		if (TextUtils.isEmpty(thumbUrl)) {
			return "";
		}
		if (thumbUrl.substring(0, 4).equals("http")) {
			return thumbUrl;
		} else {
			return "http://static1." + CommonVars.domain + "/data/attachment/album/" + thumbUrl;
		}
	}

	/**
	 * dateline holds Unix seconds and is multiplied by 1000 for the formatter; for example,
	 * "1700000000" becomes 1700000000000 ms. The result is month and day, or the today label plus
	 * HH:mm when the month and day match the current date. If parsing fails, the stack trace is
	 * printed and 0 ms is formatted.
	 */
	public String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String name = sdf.format(new Date().getTime());
		long timeLong = 0;
		try {
			timeLong = Long.parseLong(dateline) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String time = sdf.format(timeLong);
		if (time.equals(name)) {
			time = "今天 " + sdf2.format(timeLong);
		}
		return time;
	}

	/**
	 * Uses the same seconds-to-milliseconds scaling as getTime, with a full yyyy-MM-dd HH:mm
	 * pattern. There is no catch, so a non-numeric dateline throws NumberFormatException to the
	 * caller.
	 */
	public String getLongTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeLong = Long.parseLong(dateline) * 1000;
		return sdf.format(timeLong);
	}

	public String getPicId() {
		return String.valueOf(picid);
	}

	public String getUid() {
		return String.valueOf(uId);
	}

	public String getFeedId() {
		return String.valueOf(feedId);
	}

	@Override
	public String getShareUrl(String appName) {
		return "http://ai." + CommonVars.domain + "/management/d.jsp?feedid=" + feedId;
	}

	@Override
	public String getShareImageUrl() {
		return getThumbUrl();
	}

	@Override
	public String getShareAudioUrl() {
		// Returns the stored thumbUrl as-is, without the host prefix that getShareImageUrl adds
		// through getThumbUrl.
		return thumbUrl;
	}

	@Override
	public String getShareTitle() {
		// An empty or null body falls back to a fixed title.
		if (!TextUtils.isEmpty(body)) {
			return body;
		}else{
			return "学英语来爱语吧";
		}
	}

	@Override
	public String getShareLongText() {
		return getShareChat();
	}

	@Override
	public String getShareShortText() {
		return getShareChat();
	}

	public String getShareChat() {
		// Plain concatenation, so a null originalName gives "Video  by  null ".
		return "Video  by  " + originalName + " ";
	}

	/**
	 * Passes the resolved getFilepath() as the image and the raw filepath as filepath, so the bean
	 * gets both forms. uId and originalName become the bean's userId and userName.
	 */
	public AlbumPictureBean getAlbumPictureBean() {
		AlbumPictureBean albumPictureBean = new AlbumPictureBean(
				getFilepath(), feedId, uId, originalName, isVip, agreeFlag,
				agree, readCount, replyNum, shareTimes, body, picid, filepath,
				dateline, pic, thumbUrl);
		return albumPictureBean;
	}
}
