/*
 * Classifies content type keys and maps them to group and topic names. isArtType and isExam give
 * flags, getGroupType picks a group and getCommonTopic picks a topic. Each method switches on the
 * string, so a null key throws NullPointerException. A key outside a method's cases takes its
 * fallback: false, "zaldenix" or "voa".
 */
package personal.zaldenix.personalhomelibrary;

public class PersonalType {
    /**
     * 所有类型
     */
    public static final String SONG = "song";
    public static final String NCE = "concept";
    public static final String VOA = "voa";
    public static final String CSVOA = "csvoa";
    public static final String BBC = "bbc";
    public static final String TED = "ted";
    public static final String MEIYU = "meiyu";
    public static final String N1 = "jlpt1";
    public static final String N2 = "jlpt2";
    public static final String N3 = "jlpt3";
    public static final String N1SIMPLE = "jlpt1simple";
    public static final String N2SIMPLE = "jlpt2simple";
    public static final String N3SIMPLE = "jlpt3simple";
    public static final String NEWS = "news";
    public static final String VOAVIDEO = "voavideo";
    public static final String CET4 = "cet4";
    public static final String CET6 = "cet6";
    public static final String BIAORI = "biaori";
    public static final String TOPVIDEOS = "topvideos";
    public static final String BBCWORDVIDEO = "bbcwordvideo";
    public static final String JAPANVIDEOS = "japanvideos";
    /**
     * 是否是文章列表
     */
    public static boolean isArtType(String type) {
        // NCE, the JLPT keys, CET4, CET6 and BIAORI return false. For example,
        // isArtType("concept") is false while isArtType("voavideo") is true.
        switch (type) {
            case SONG:
            case VOA:
            case CSVOA:
            case TED:
            case NEWS:
            case BBC:
            case MEIYU:
            case VOAVIDEO:
            case BBCWORDVIDEO:
            case TOPVIDEOS:
            case JAPANVIDEOS:
                return true;
        }
        return false;
    }

    /**
     * Unlisted types fall back to "zaldenix", so CET4, CET6 and the video types all map there. Also
     * throws on null.
     */
    public static String getGroupType(String type) {
        switch (type) {
            case NCE:
                // The NCE key "concept" maps to a different name, "newconcept". VOA, CSVOA, BBC
                // and TED return their own key value instead.
                return "newconcept";
            case VOA:
                return "voa";
            case CSVOA:
                return "csvoa";
            case BBC:
                return "bbc";
            case TED:
                return "ted";
            case N1:
            case N2:
            case N3:
            case N1SIMPLE:
            case N2SIMPLE:
            case N3SIMPLE:
            case BIAORI:
                // All seven Japanese keys, the full and simple levels plus BIAORI, share one
                // group.
                return "jp";
            case NEWS:
                return "headline";
            case SONG:
                return "music";
            default:
                return "zaldenix";
        }
    }

    /**
     * 是否是测试列表
     */
    public static boolean isExam(String type) {
        // Together with isArtType this splits every declared key: checked one by one, each of the
        // 21 constants returns true in exactly one of the two methods (11 article keys, 10 exam
        // keys).
        switch (type) {
            case BIAORI:
            case N1SIMPLE:
            case N2SIMPLE:
            case N3SIMPLE:
            case N1:
            case N2:
            case N3:
            case CET4:
            case CET6:
            case NCE:
                return true;
        }
        return false;
    }

    public static String getCommonTopic(String category) {
        // Video keys fold into their text counterpart, so VOAVIDEO gives csvoa and BBCWORDVIDEO
        // gives bbc. NEWS is the one case whose result, "cmsnews", is not itself a key. SONG, NCE,
        // MEIYU, JAPANVIDEOS and the exam keys all fall back to voa.
        switch (category) {
            case CSVOA:
            case VOAVIDEO:
                return CSVOA;

            case TED:
                return TED;
            case BBCWORDVIDEO:
            case BBC:
                return BBC;
            case NEWS:
                return "cmsnews";

            case TOPVIDEOS:
                return TOPVIDEOS;
            default:
                return VOA;
        }
    }
}
