/*
 * Holds one speech-evaluation entry that Gson fills from JSON, and turns it into share content.
 * The getters add fallbacks: a missing user id reads as "0", and a missing user name falls back to
 * the id. Every Shareable method reads the global PersonalHomeManager.categoryType on each call.
 * For "concept" they give a fixed app-share link and title; otherwise they give a play link keyed
 * by this entry's id, with text built from user name, score and the title fields. getShareLongText
 * delegates to getShareShortText, which embeds getShareUrl, so the link always ends the share
 * text.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.utils.TopicUtils;

/** 
 * 语音评测中心模型 
 */
public class SpeechListBean implements Shareable{
	/**
	 * CreateDate has no SerializedName, so Gson fills it only from a JSON key spelled exactly
	 * "CreateDate".
	 */
	private String CreateDate;
   
	@SerializedName("image")
	public  String image;

	@SerializedName("category")
	public  String category;

	@SerializedName("TopicCategory")
	public String TopicCategory;
	/**
	 * getImgSrc and setImgSrc work on ImgSrc; the lowercase imgsrc below is a separate field, and
	 * only that one feeds getShareImageUrl.
	 */
	public String getImgSrc() {
		return ImgSrc;
	}

	public void setImgSrc(String imgSrc) {
		ImgSrc = imgSrc;
	}

	public  String ImgSrc;

	/**
	 * Starts as "", so getShareImageUrl returns an empty string rather than null unless something
	 * assigns it.
	 */
	public String imgsrc ="";

	/**
	 * These fields carry no SerializedName, so JSON keys must match the field names exactly to be
	 * filled.
	 */
	private String topicid, againstCount, score;

	@SerializedName("title")
	private String title;
	/** 是否是vip */
	@SerializedName("vip")
	private String vip;
	/**
	 * An int with no annotation, so it stays 0 unless the JSON has a "backId" key or setBackId is
	 * called.
	 */
	private int backId;

	private String paraid, agreeCount;
	@SerializedName("UserName")
	private String userName;
	@SerializedName("videoUrl")
	private String videoUrl;
	@SerializedName("Userid")
	private String Userid;
	/** id，类型string */
	@SerializedName("id")
	private String id;
	@SerializedName("idIndex")
	private String idIndex;

	public int getBackId() {
		return backId;
	}

	public void setBackId(int backId) {
		this.backId = backId;
	}

	@SerializedName("ShuoShuoType")
	private String ShuoShuoType;

	public String getShuoShuoType() {
		return ShuoShuoType;
	}

	public void setShuoShuoType(String shuoShuoType) {
		ShuoShuoType = shuoShuoType;
	}

	public String getShuoShuo() {
		return ShuoShuo;
	}

	/**
	 * Prefixes the stored ShuoShuo path with a fixed base; string concatenation renders a null
	 * ShuoShuo as the text "null".
	 */
	public String getShuoShuoUrl() {
		return "http://userspeech.example:9001/voa/" + ShuoShuo;
	}

	public void setShuoShuo(String shuoShuo) {
		ShuoShuo = shuoShuo;
	}

	/** 语音地址 */
	@SerializedName("ShuoShuo")
	private String ShuoShuo;

	public String getTopicCategory() {
		return TopicCategory;
	}

	public void setTopicCategory(String topicCategory) {
		TopicCategory = topicCategory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getParaid() {
		return paraid;
	}

	public void setParaid(String paraid) {
		this.paraid = paraid;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getAgainstCount() {
		return againstCount;
	}

	public void setAgainstCount(String againstCount) {
		this.againstCount = againstCount;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * Null or empty Userid reads as "0", e.g. "" gives "0" and "42" gives "42".
	 */
	public String getUserid() {
		return TextUtils.isEmpty(Userid) ? "0" : Userid ;
	}

	public void setUserid(String Userid) {
		this.Userid = Userid;
	}

	/**
	 * Falls back through getUserid, so an empty name with Userid "7" gives "7", and with no id
	 * either it gives "0".
	 */
	public String getUserName() {
		return TextUtils.isEmpty(userName) ? getUserid() : userName ;

	}

	public void setUserName(String UserName) {
		this.userName = UserName;
	}

	public String getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(String agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdIndex() {
		return idIndex;
	}

	public void setIdIndex(String idIndex) {
		this.idIndex = idIndex;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	@Override
	public String getShareUrl(String ln) {
		// categoryType is read at share time and equals is called on it, so it must be non-null
		// before any share method runs.
		if(PersonalHomeManager.categoryType.equals("concept")){
			return "http://voa."+ CommonVars.domain+"/voa/shareApp.jsp?appType=concept";
		}
		// Non-concept links point to the play page for this entry's id, with apptype taken from
		// TopicUtils.getCommentTopic for the current category and the host suffix from
		// CommonVars.domain.
		return "http://voa."+ CommonVars.domain+"/voa/play.jsp?id="+id+
				"&apptype="+ TopicUtils.getCommentTopic(PersonalHomeManager.categoryType);
	}

	@Override
	public String getShareImageUrl() {
		return imgsrc;
	}

	@Override
	public String getShareTitle() {
		if(PersonalHomeManager.categoryType.equals("concept")){
			return "爱语吧新概念英语";
		}
		// Unlike getShareShortText, this reads userName directly, so the user-id fallback of
		// getUserName is not applied to the title.
		return userName + "在爱语吧语音评测中获得了" + score + "分";
	}

	@Override
	public String getShareLongText() {
		return getShareShortText();
	}

	@Override
	public String getShareShortText() {
		if(PersonalHomeManager.categoryType.equals("concept")){
			// getShareUrl never reads its argument, so passing "" here or appName below yields the
			// same link; the concept text is the article name that
			// ResetSpeechStuff.initArticleName returns for topicid.
			return ResetSpeechStuff.initArticleName("concept",String.valueOf(topicid)) + " 下载地址:"+getShareUrl("");
		}
		// Joins user name (with fallback), score, titleCn, title and description in that order,
		// then the share link.
		return "@爱语吧 "+getUserName()+"在语音评测中得了" + score + "分。标题:" + titleCn +title+":"+
				description + " 下载地址:" + getShareUrl(PersonalHomeManager.appName);
	}

	@Override
	public String getShareAudioUrl() {
		// Returns a single space rather than an empty string or null.
		return " ";
	}

	/**
	 * titleVoa, titleCn and description default to "", so unset values add nothing to the share
	 * text instead of "null".
	 */
	public String titleVoa="";
	public String titleCn="";
	public String description="";
}
