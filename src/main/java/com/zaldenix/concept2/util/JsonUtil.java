/*
 * Serializes stored test records and ability results into JSON strings for upload. The three
 * builders share one pattern: they fill a JSONObject for each record, gather these into a
 * JSONArray and return the root object's text. The per-user builder also adds a signed header. It
 * turns each packed score string into a scoreList entry through getScoreDetail, which uses
 * getLessonType to get the type letter.
 */
package com.zaldenix.concept2.util;

import android.util.Log;

import com.zaldenix.concept2.ConceptApplication;
import com.zaldenix.concept2.R;
import com.zaldenix.concept2.sqlite.mode.AbilityResult;
import com.zaldenix.concept2.sqlite.mode.TestRecord;
import com.zaldenix.core.common.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public JsonUtil(){

	}

	/**
	 * Each record becomes one datalist entry, in list order. An empty list gives {"datalist":[]}.
	 */
	public static  String buildJsonForTestRecord(List<TestRecord> list) throws JSONException {

		JSONObject jsonObject = new JSONObject();
		JSONObject o_sub;
		TestRecord tr_tmp;
		JSONArray datalist = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			o_sub = new JSONObject();
			tr_tmp = list.get(i);

			o_sub.put("uid", tr_tmp.uid);
			o_sub.put("LessonId", tr_tmp.LessonId);
			o_sub.put("TestNumber", tr_tmp.TestNumber);
			o_sub.put("BeginTime", tr_tmp.BeginTime);
			o_sub.put("TestTime", tr_tmp.TestTime);
			o_sub.put("RightAnswer", tr_tmp.RightAnswer);
			o_sub.put("UserAnswer", tr_tmp.UserAnswer);
			o_sub.put("AnswerResut", tr_tmp.AnswerResult);
			o_sub.put("index", tr_tmp.index);
			datalist.put(o_sub);
		}

		jsonObject.put("datalist", datalist);
		String record = jsonObject.toString();
		Log.e("JSON", record);
		return record;
	}


	/**
	 * Builds the per-user payload from header fields, the records and ability scores whose uid
	 * matches the given uid, and a sign tied to the current day.
	 */
	public static  String buildJsonForTestRecordDouble(List<TestRecord> list, List<AbilityResult> arlist, String uid) throws JSONException {

		JSONObject jsonObject = new JSONObject();
		JSONObject o_sub;
		TestRecord tr_tmp;
		JSONArray datalist = new JSONArray();

		JSONArray scoreList = new JSONArray();
		// The sign is the MD5 of the uid, app id, lesson name, a fixed string and the date from
		// getCurTime, so it changes when the calendar day changes.
		String sign = com.zaldenix.core.common.util.MD5.getMD5ofStr(uid + ConceptApplication.getInstance().getString(R.string.app_id) + "NewConcept1" + "SIGN_SECRET_PLACEHOLDER" + getCurTime());

		jsonObject.put("uid",uid);
		jsonObject.put("appId",ConceptApplication.getInstance().getString(R.string.app_id));
		jsonObject.put("lesson","NewConcept1");
		jsonObject.put("sign",sign);
		jsonObject.put("format","json");
		jsonObject.put("DeviceId", android.os.Build.MODEL);
		for (int i = 0; i < list.size(); i++) {
			o_sub = new JSONObject();
			tr_tmp = list.get(i);
			if (!tr_tmp.uid.equals(uid)){
				continue;
			}
			o_sub.put("BeginTime", tr_tmp.BeginTime);
			o_sub.put("TestTime", tr_tmp.TestTime);
			o_sub.put("TestMode", tr_tmp.testMode);
			o_sub.put("TestId", tr_tmp.TestNumber);
			o_sub.put("LessonId", tr_tmp.LessonId);
			o_sub.put("RightAnswer", tr_tmp.RightAnswer);
			o_sub.put("UserAnswer", tr_tmp.UserAnswer);
			o_sub.put("AnswerResut", tr_tmp.AnswerResult);
			o_sub.put("Category",tr_tmp.category);
			datalist.put(o_sub);
		}
		jsonObject.put("testList", datalist);

		for (int i = 0; i < arlist.size(); i++) {
			AbilityResult abt_tmp = arlist.get(i);
			if (!abt_tmp.uid.equals(uid)){
				continue;
			}
			// A score of "-1" marks an unused slot and adds nothing. Each ability result adds up
			// to seven scoreList entries, all with the same TypeId.
			if (!abt_tmp.Score1.equals("-1")){
				scoreList.put(getScoreDetail(abt_tmp.TypeId,abt_tmp.Score1));
			}
			if (!abt_tmp.Score2.equals("-1")){
				scoreList.put(getScoreDetail(abt_tmp.TypeId,abt_tmp.Score2));
			}
			if (!abt_tmp.Score3.equals("-1")){
				scoreList.put(getScoreDetail(abt_tmp.TypeId,abt_tmp.Score3));
			}
			if (!abt_tmp.Score4.equals("-1")){
				scoreList.put(getScoreDetail(abt_tmp.TypeId,abt_tmp.Score4));
			}
			if (!abt_tmp.Score5.equals("-1")){
				scoreList.put(getScoreDetail(abt_tmp.TypeId,abt_tmp.Score5));
			}
			if (!abt_tmp.Score6.equals("-1")){
				scoreList.put(getScoreDetail(abt_tmp.TypeId,abt_tmp.Score6));
			}
			if (!abt_tmp.Score7.equals("-1")){
				scoreList.put(getScoreDetail(abt_tmp.TypeId,abt_tmp.Score7));
			}
		}
		jsonObject.put("scoreList",scoreList);
		String record = jsonObject.toString();
		Log.e("JSON", record);
		return record;
	}

	/**
	 * Expects a score packed as total++count++category. For example, "4++3++X" gives testCnt 3,
	 * category X and Score 3*100/4 = 75. Integer division truncates, so 2 of 3 gives 66.
	 */
	public static  JSONObject getScoreDetail(int TypeId,String score){
		JSONObject scoreDetail = new JSONObject();
		String[] splitScore = score.split("\\+\\+");
		try {
			scoreDetail.put("lessontype",getLessonType(TypeId));
			scoreDetail.put("category",splitScore[2]);
			scoreDetail.put("testCnt",splitScore[1]);
			int result = 0;
			// A zero total yields Score 0 instead of dividing by zero.
			if (Integer.parseInt(splitScore[0]) == 0){
				result = 0;
			}else {
				result = (Integer.parseInt(splitScore[1]) * 100)/ Integer.parseInt(splitScore[0]);
			}
			scoreDetail.put("Score",result+"");
			LogUtils.e(getLessonType(TypeId)+"       "+splitScore[2]+"     "+result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scoreDetail;
	}

	/**
	 * Uses the same entry layout as buildJsonForTestRecord without index, for a single record
	 * wrapped in a one-item datalist.
	 */
	public static  String buildJsonForTestRecordSingle(TestRecord tr_tmp) throws JSONException {

		JSONObject jsonObject = new JSONObject();
		JSONObject o_sub;
		JSONArray datalist = new JSONArray();
		o_sub = new JSONObject();

		o_sub.put("uid", tr_tmp.uid);
		o_sub.put("LessonId", tr_tmp.LessonId);
		o_sub.put("TestNumber", tr_tmp.TestNumber);
		o_sub.put("BeginTime", tr_tmp.BeginTime);
		o_sub.put("TestTime", tr_tmp.TestTime);
		o_sub.put("RightAnswer", tr_tmp.RightAnswer);
		o_sub.put("UserAnswer", tr_tmp.UserAnswer);
		o_sub.put("AnswerResut", tr_tmp.AnswerResult);
		datalist.put(o_sub);
		jsonObject.put("datalist", datalist);
		String record = jsonObject.toString();
		Log.e("JSON", record);
		return record;
	}


	/**
	 * Maps TypeId 0 to 5 to a one-letter code. Any other value gives an empty string.
	 */
	private static String getLessonType(int i) {
		String typeName = "";
		switch (i) {
		case 0:
			typeName = "X";
			break;
		case 1:
			typeName = "W";
			break;
		case 2:
			typeName = "G";
			break;
		case 3:
			typeName = "L";
			break;
		case 4:
			typeName = "S";
			break;
		case 5:
			typeName = "R";
			break;
		default:
			break;
		}
		LogUtils.e("这里的lessonType    "+typeName);
		return typeName;
	}

	private static String getCurTime() {
		String timeString = "";
		// Only the date is formatted, in the device's default time zone, and this sets how long a
		// sign stays the same.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		timeString = sDateFormat.format(date);
		return timeString;
	}

}
