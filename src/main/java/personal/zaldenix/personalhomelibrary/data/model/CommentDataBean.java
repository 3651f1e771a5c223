/*
 * Gson model of one comment with capitalized JSON keys such as ShuoShuo and CreateDate; its nested
 * backList is kept as a raw JsonElement. Most getters return fields unchanged. The URL and share
 * methods branch on the static PersonalHomeManager.categoryType: "concept" uses fixed daxue and
 * voa addresses, and any other value builds an m-host news link from TopicUtils.getCommentTopic
 * and TopicId.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.utils.TopicUtils;

/**
 * 评论翻口语
 */
public class CommentDataBean implements Shareable {
	@SerializedName("ShuoShuoType")
	public String ShuoShuoType;
	@SerializedName("ImgSrc")
	private String ImgSrc;
	@SerializedName("UserName")
	private String UserName;
	@SerializedName("vip")
	private String vip;
	@SerializedName("Title")
	public String Title;
	@SerializedName("ShuoShuo")
	private String ShuoShuo;
	@SerializedName("CreateDate")
	private String CreateDate;
	@SerializedName("Userid")
	private String Userid;
	/**
	 * These start as empty strings and have no annotation. They stay "" unless Gson finds keys
	 * with the same names or a caller sets them.
	 */
	public String imgsrc = "";
	public String titleVoa = "";
	public String titleCn = "";
	public String description = "";
	public String category;
	public boolean isAudioCommentPlaying;

	@SerializedName("id")
	public String id;

	@SerializedName("agreeCount")
	private String agreeCount;
	@SerializedName("againstCount")
	public String againstCount;
	@SerializedName("TopicId")
	public int TopicId;

	@SerializedName("backId")
	public int backId;

	@SerializedName("star")
	private int star;

	@SerializedName("Image")
	private String titleImage;

	/**
	 * Kept as a JsonElement so any JSON shape is accepted at parse time; getBackList decides how
	 * to read it.
	 */
	@SerializedName("backList")
	private JsonElement backList;
	public String senChinese;
	public boolean isChinese;

	public String getTitleImage() {
		return titleImage;
	}

	public String getImgSrc() {
		return ImgSrc;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getShuoShuo() {
		return ShuoShuo;
	}

	public void setShuoShuo(String shuoShuo) {
		this.ShuoShuo = shuoShuo;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public String getUserid() {
		return Userid;
	}

	public void setUserid(String userid) {
		this.Userid = userid;
	}

	public String getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(String agreeCount) {
		this.agreeCount = agreeCount;
	}

	public int getTopicId() {
		return TopicId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * categoryType must be non-null. Only for "concept" is ShuoShuo treated as a path under the
	 * daxue appApi base. Any other category gets a fixed Chinese message, so the result is a URL
	 * only in the concept case.
	 */
	public String getShuoShuoUrl() {
		if (PersonalHomeManager.categoryType.equals("concept")) {
			return "http://daxue." + CommonVars.domain + "/appApi/" + ShuoShuo;
		}
		return "不是新概念类型！，没有播放地址！";
	}

	/**
	 * backList must be non-null. It is parsed only when it is a JSON array, re-serialized to text
	 * and handed to GsonUtils. An object or primitive gives a new empty list. The list is rebuilt
	 * on every call.
	 */
	public List<BackBean> getBackList() {
		if (backList.isJsonArray()) {
			return GsonUtils.toObjectList(backList.toString(), BackBean.class);
		} else {
			return new ArrayList<>();
		}
	}


	@Override
	public String getShareUrl(String appName) {
		if (PersonalHomeManager.categoryType.equals("concept")) {
			return "http://voa." + CommonVars.domain + "/voa/shareApp.jsp?appType=concept";
		}
		String categoryTopic = TopicUtils.getCommentTopic(PersonalHomeManager.categoryType);
		return "http://m." + CommonVars.domain + "/news.html?type=" + categoryTopic + "&id=" + TopicId;
	}

	@Override
	public String getShareImageUrl() {
		return ImgSrc;
	}

	@Override
	public String getShareTitle() {
		// Calls checkUserLogin before building the title. The concept category gets a fixed title.
		// Otherwise the user name, PersonalHomeManager.appName and Title are joined with fixed
		// Chinese connecting words.
		IyuUserManager.getInstance().checkUserLogin();
		if (PersonalHomeManager.categoryType.equals("concept")) {
			return "爱语吧新概念英语";
		}
		return getUserName() + "在" + PersonalHomeManager.appName + "阅读了" + Title;
	}

	@Override
	public String getShareLongText() {
		return getShareShortText();
	}

	@Override
	public String getShareShortText() {
		// Concept text starts with the article name that ResetSpeechStuff.initArticleName returns
		// for TopicId. Other categories name the user and Title. Both end with a download label
		// followed by the getShareUrl link.
		if (PersonalHomeManager.categoryType.equals("concept")) {
			return ResetSpeechStuff.initArticleName("concept", String.valueOf(TopicId)) + " 下载地址:" + getShareUrl("");
		}
		return "@爱语吧 " + getUserName() + "阅读了" + Title + " 下载地址:" + getShareUrl(PersonalHomeManager.appName);
	}

	@Override
	public String getShareAudioUrl() {
		// Returns a single space rather than an empty string.
		return " ";
	}
}
