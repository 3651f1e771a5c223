package personal.zaldenix.personalhomelibrary.data.model;

/**
 * Plain holder of a user's public profile counters and social data, filled entirely through the
 * constructor.
 */
public class UserBasicInfo {

    public int credit;//积分数
    public int follower; //关注我的
    public int following; //我关注的
    public int relation; //1 单向 2 双向
    public int doings;//主题
    public int views; //访问数
    public String gender; //性别
    public String text; //城市
    public String distance;//距离
    public String userName;//腾讯微博的username
    public String bio;//腾讯微博的签名
    public String nickName;//腾讯微博的昵称
    public int vipStatus;
    public int allThumbUp;


    public String getBio() {
        return bio;
    }

    /**
     * Arguments are positional and mostly ints or Strings, so order matters. vipStatus comes
     * before nickName here, although the fields list them the other way, and allThumbup, the last
     * argument, fills allThumbUp.
     */
    public UserBasicInfo(int credit, int follower, int following, int relation,
                         int doings, int views, String gender, String text, String distance,
                         String userName, String bio, int vipStatus, String nickName,
                         int allThumbup) {
        this.credit = credit;
        this.follower = follower;
        this.following = following;
        this.relation = relation;
        this.doings = doings;
        this.views = views;
        this.gender = gender;
        this.text = text;
        this.distance = distance;
        this.userName = userName;
        this.bio = bio;
        this.nickName = nickName;
        this.vipStatus = vipStatus;
        this.allThumbUp = allThumbup;
    }

}
