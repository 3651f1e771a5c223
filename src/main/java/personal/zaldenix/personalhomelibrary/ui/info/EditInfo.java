/*
 * Holds a user's editable profile fields and keeps the birth date both as text and as three int
 * fields. It also turns the profile into the comma-separated key and value strings described in
 * the class comment. The birth-date setters validate first and leave every field unchanged on bad
 * input, only logging an error. As a Parcelable, writeToParcel and the Parcel constructor must
 * handle the same fields in the same order.
 */
package personal.zaldenix.personalhomelibrary.ui.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.zaldenix.module.toolbox.EnDecodeUtils;

import timber.log.Timber;

/**
 * 用户详细信息的编辑数据，
 * 以“，”分割的 key / value 对提交：
 * gender,birthyear,birthmonth,birthday,resideprovince,residecity,occupation,education,graduateschool
 */

public class EditInfo implements Parcelable {
    /**
     * Separator setBirthDay uses to rebuild birthdayInfo. The parser splits on the same "-"
     * literal.
     */
    private static final String SLASH = "-";
    private static final String COMMA = ",";

    public String gender = "";

    public String userName = "";
    public String nickName = "";

    public String province = "";
    public String city = "";
    public String identity = ""; //职业
    public String education = ""; //学历
    public String school = "";

    public String birthdayInfo = "";
    int birthYear;
    int birthMonth;
    int birthDay;

    public EditInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one side must
     * be mirrored in the other.
     */
    protected EditInfo(Parcel in) {
        gender = in.readString();
        birthYear = in.readInt();
        birthMonth = in.readInt();
        birthDay = in.readInt();
        province = in.readString();
        city = in.readString();
        identity = in.readString();
        education = in.readString();
        school = in.readString();
        birthdayInfo = in.readString();
        userName = in.readString();
    }

    //仅限 yyyy-MM-dd 或者 yyyy-M-d 的格式 中间‘-’分割，不要空格
    public void setBirthDayInfo(String birthdayInfo) {
        // Parsing and range checking happen together. On failure the pair's first is false and its
        // second null, so second is read only in the true branch. For example, "1990-5-3" stores
        // 1990, 5 and 3 and keeps the string as given.
        Pair<Boolean, YMD> booleanYMDPair = checkBirthdayInfo(birthdayInfo);
        if (booleanYMDPair.first) {
            this.birthdayInfo = birthdayInfo;
            this.birthYear = booleanYMDPair.second.year;
            this.birthMonth = booleanYMDPair.second.month;
            this.birthDay = booleanYMDPair.second.day;
        } else {
            Timber.e("error birthday format!");
        }
    }

    public void setBirthDay(int birthYear, int birthMonth, int birthDay) {
        if (checkYMD(birthYear, birthMonth, birthDay)) {
            this.birthYear = birthYear;
            this.birthMonth = birthMonth;
            this.birthDay = birthDay;
            // Rebuilds the text form without zero padding, so setBirthDay(1990, 5, 3) yields
            // "1990-5-3".
            this.birthdayInfo = "" + birthYear + SLASH + birthMonth + SLASH + birthDay;
        } else {
            Timber.e("YMD info error!");
        }
    }

    public Pair<String, String> buildKeyValuePair() {
        String key = "gender" + COMMA + "birthyear" + COMMA + "birthmonth" + COMMA + "birthday" + COMMA + "resideprovince" +
                COMMA + "residecity" + COMMA + "occupation" + COMMA + "education" + COMMA + "graduateschool";

        // Gender and the three date numbers go out as plain text, while the free-text fields pass
        // through EnDecodeUtils.encode.
        String genderEnDe = gender;
        int birthYearEnDe = birthYear;
        int birthMonthEnDe = birthMonth;
        int birthDayEnDe = birthDay;
        String provinceEnDe = EnDecodeUtils.encode(province);
        String cityEnDe = EnDecodeUtils.encode(city);
        String identityEnDe = EnDecodeUtils.encode(identity);
        String educationEnDe = EnDecodeUtils.encode(education);
        String schoolEnDe = EnDecodeUtils.encode(school);
        // Values follow the order of the names in key, joined with commas, and userName is
        // appended last.
        String value = genderEnDe + COMMA + birthYearEnDe + COMMA + birthMonthEnDe + COMMA + birthDayEnDe + COMMA + provinceEnDe +
                COMMA + cityEnDe + COMMA + identityEnDe + COMMA + educationEnDe + COMMA + schoolEnDe + COMMA + userName;

        return new Pair<>(key, value);
    }

    private Pair<Boolean, YMD> checkBirthdayInfo(String s) {
        // Only surrounding spaces are trimmed. Each part must be a plain integer, and leading
        // zeros are accepted, so "1990-05-03" gives 1990, 5 and 3.
        String trimInfo = s.trim();
        String[] infoSplit = trimInfo.split("-");
        // Anything other than exactly three parts, such as "1990-5" or "1990/5/3", is rejected
        // before any parsing.
        if (infoSplit.length != 3) {
            return new Pair<>(false, null);
        }

        int year = Integer.parseInt(infoSplit[0]);
        int month = Integer.parseInt(infoSplit[1]);
        int day = Integer.parseInt(infoSplit[2]);
        if (checkYMD(year, month, day)) {
            return new Pair<>(true, new YMD(year, month, day));
        } else {
            return new Pair<>(false, null);
        }
    }

    private boolean checkYMD(int year, int month, int day) {
        // Checks each part on its own against a fixed range: year 1800 to 9999, month 1 to 12, day
        // 1 to 31.
        return year >= 1800 && year <= 9999 && month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    /**
     * Carries the three parsed numbers out of checkBirthdayInfo.
     */
    private static class YMD {
        int year;
        int month;
        int day;

        YMD(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gender);
        dest.writeInt(birthYear);
        dest.writeInt(birthMonth);
        dest.writeInt(birthDay);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(identity);
        dest.writeString(education);
        dest.writeString(school);
        dest.writeString(birthdayInfo);
        dest.writeString(userName);
    }

    public static final Creator<EditInfo> CREATOR = new Creator<EditInfo>() {
        @Override
        public EditInfo createFromParcel(Parcel in) {
            return new EditInfo(in);
        }

        @Override
        public EditInfo[] newArray(int size) {
            return new EditInfo[size];
        }
    };
}
