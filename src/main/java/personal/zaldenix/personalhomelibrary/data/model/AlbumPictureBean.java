/*
 * Serializable copy of one album picture, built only through its constructor;
 * Album.getAlbumPictureBean supplies every argument. Id and count getters return the int fields as
 * strings. Path getters add the static1 attachment prefix to relative paths. The Shareable methods
 * take their title from message and their text from userName.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.zaldenix.module.commonvar.CommonVars;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumPictureBean implements Serializable, Shareable {
	public String image;
	public int feedId;
	public int picId;
	public String dateline;
	public String filepath;
	public int userId;
	public String userName;
	public boolean isVip;
	public int agreeFlag;
	public int agreeNum;
	public int readNum;
	public int commentNum;
	public int shareNum;
	public String message;
	public String pic;
	public String thumbUrl;

	//相册
	public AlbumPictureBean(String image, int feedId, int userId, String userName, boolean isVip,
							int agreeFlag, int agreeNum, int readNum, int commentNum, int shareNum,
							String message, int picId, String filepath, String dateline, String pic, String thumbUrl) {
		// image and filepath are stored separately, so a caller can pass the resolved URL in one
		// and the stored path in the other. Album.getAlbumPictureBean does exactly that.
		this.image = image;
		this.feedId = feedId;
		this.userId = userId;
		this.userName = userName;
		this.isVip = isVip;
		this.agreeFlag = agreeFlag;
		this.agreeNum = agreeNum;
		this.readNum = readNum;
		this.commentNum = commentNum;
		this.shareNum = shareNum;
		this.message = message;
		this.picId = picId;
		this.filepath = filepath;
		this.dateline = dateline;
		this.pic = pic;
		this.thumbUrl = thumbUrl;
	}

	/**
	 * Each count getter uses String.valueOf; for example, agreeNum 12 gives "12".
	 */
	public String getAgreeNum(){
		return String.valueOf(agreeNum);
	}
	public String getCommentNum(){
		return String.valueOf(commentNum);
	}
	public String getReadNum(){
		return String.valueOf(readNum);
	}
	public String getShareNum(){
		return String.valueOf(shareNum);
	}

	public String getPicId() {
		return String.valueOf(picId);
	}

	public String getFeedId() {
		return String.valueOf(feedId);
	}

	public String getUid() {
		return String.valueOf(userId);
	}

	/**
	 * Converts the seconds in dateline to milliseconds and shows month and day. If that matches
	 * today's month and day, it shows the today label with HH:mm instead. An unparsable dateline
	 * prints its stack trace and formats 0 ms.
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
	 * A null or empty value gives "". An http-prefixed value is returned as-is. Any other value
	 * becomes a path under the static1 album attachment directory of CommonVars.domain.
	 */
	public String getFilepath() {
		if (TextUtils.isEmpty(filepath)) {
			return "";
		} else if (filepath.startsWith("http")) {
			return filepath;
		} else {
			return "http://static1." + CommonVars.domain
					+ "/data/attachment/album/" + filepath;
		}
	}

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

	/**
	 * Has the same cases as getFilepath, but checks the prefix with substring(0, 4) rather than
	 * startsWith.
	 */
	public String getThumbUrl() {
		if (TextUtils.isEmpty(thumbUrl)) {
			return "";
		} else if (thumbUrl.substring(0, 4).equals("http")) {
			return thumbUrl;
		} else {
			return "http://static1." + CommonVars.domain
					+ "/data/attachment/album/" + thumbUrl;
		}
	}

	@Override
	public String getShareUrl(String appName) {
		// Only feedId goes into the link; appName is ignored.
		return "http://ai." + CommonVars.domain + "/management/d.jsp?feedid=" + feedId;
	}

	@Override
	public String getShareImageUrl() {
		return getThumbUrl();
	}

	@Override
	public String getShareAudioUrl() {
		// Gives the raw thumbUrl field, not the prefixed result of getThumbUrl.
		return thumbUrl;
	}

	@Override
	public String getShareTitle() {
		// An empty or null message falls back to a fixed title.
		if (!TextUtils.isEmpty(message)) {
			return message;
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
		// A null userName appears as the text "null" through string concatenation.
		return "Picture  by  " + userName + " ";
	}
}
