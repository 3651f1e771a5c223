/*
 * Holds a user's detailed personal profile as strings, plus six integer level values. The
 * constructor fills every string field in one call. The six levels stay at 0 until setLevels is
 * called separately, so code that reads the levels needs that second call first.
 */
package personal.zaldenix.personalhomelibrary.data.model;

/*
 * 相当于“用户中心”
 */
public class UserDetailInfo {
    /**
     * Numeric-looking values such as birthday, height, weight and revenue are kept as Strings,
     * with no parsing or validation in this class.
     */
    public String realName;
    public String nickName;
    public String gender;
    public String birthday;
    public String constellation; //星座，包括会的十二个
    public String zodiac; //生肖
    public String telephone;
    public String mobile;
    public String idCardType;
    public String idcard;
    public String address;
    public String zipCode;
    public String nationality;
    public String birthLocation;
    public String resideLocation;
    public String graduateSchool;//毕业的学校
    public String company; //所在的公司
    public String education; //所学的教育
    public String occupation; //所从事的职业
    public String position; //所从事的岗位
    public String revenue; //每年的收入
    public String affectiveStatus;  //情感状态
    public String lookingfor; //找什么样的对象
    public String height; //身高
    public String weight;
    public String bio;
    public String interest; //兴趣

    // 六种相关的等级
    public int plevel;
    public int preadlevel;
    public int ptalklevel;

    /**
     * These values are assigned only by setLevels in this class; a fresh object reports 0 for each
     * of the six.
     */
    public int glevel;
    public int greadlevel;
    public int gtalklevel;


    /**
     * The twenty-seven String parameters are positional and all of the same type, so a swapped
     * argument compiles without error. nickName is the last parameter even though its field is
     * declared second.
     */
    public UserDetailInfo(String realName, String gender, String birthday,
                          String constellation, String zodiac, String telephone,
                          String mobile, String idCardType, String idcard,
                          String address, String zipCode, String nationality,
                          String birthLocation, String resideLocation,
                          String graduateSchool, String company, String education,
                          String occupation, String position, String revenue,
                          String affectiveStatus, String lookingfor, String height,
                          String weight, String bio, String interest, String nickName) {
        this.realName = realName;
        this.nickName = nickName;
        this.gender = gender;
        this.birthday = birthday;
        this.constellation = constellation;
        this.zodiac = zodiac;
        this.telephone = telephone;
        this.mobile = mobile;
        this.idCardType = idCardType;
        this.idcard = idcard;
        this.address = address;
        this.zipCode = zipCode;
        this.nationality = nationality;
        this.birthLocation = birthLocation;
        this.resideLocation = resideLocation;
        this.graduateSchool = graduateSchool;
        this.company = company;
        this.education = education;
        this.occupation = occupation;
        this.position = position;
        this.revenue = revenue;
        this.affectiveStatus = affectiveStatus;
        this.lookingfor = lookingfor;
        this.height = height;
        this.weight = weight;
        this.bio = bio;
        this.interest = interest;

    }

    /**
     * Sets all six levels at once in declaration order. Each is an int, so argument order is the
     * only guard against mixing them up.
     */
    public void setLevels(int plevel, int preadlevel, int ptalklevel, int glevel, int greadlevel, int gtalklevel) {
        this.plevel = plevel;
        this.preadlevel = preadlevel;
        this.ptalklevel = ptalklevel;
        this.glevel = glevel;
        this.greadlevel = greadlevel;
        this.gtalklevel = gtalklevel;
    }
}
