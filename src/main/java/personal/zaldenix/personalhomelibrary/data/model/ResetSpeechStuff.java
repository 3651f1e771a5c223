package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

/**
 * Readable titles for works whose reply carries only a lesson id: New Concept ids are book * 1000
 * + lesson (2015 is book 2, lesson 15); exam and textbook lessons are named by their series.
 */
public class ResetSpeechStuff {

    /**
     * The title for the lesson, or "" when the type is unknown or the id does not fit it.
     */
    public static String getArtTitle(String type, String lessonId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(lessonId)) {
            return "";
        }
        switch (type) {
            case "concept":
                try {
                    // trim lets padded ids parse; a non-numeric id goes to the catch and yields
                    // "".
                    int id = Integer.parseInt(lessonId.trim());
                    int book = id / 1000;
                    int lesson = id % 1000;
                    // Only books 1 to 4 qualify. For example, 5001 is book 5 and 2000 is lesson 0,
                    // so both give "". Negative ids fail as well.
                    if (book >= 1 && book <= 4 && lesson > 0) {
                        return "新概念英语第" + book + "册 Lesson " + lesson;
                    }
                } catch (NumberFormatException ignored) {
                }
                return "";
            case "cet4":
                // These series insert lessonId as given, unchecked, so any text is accepted.
                return "英语四级听力 " + lessonId;
            case "cet6":
                return "英语六级听力 " + lessonId;
            case "jlpt1":
                return "日语N1听力 " + lessonId;
            case "jlpt2":
                return "日语N2听力 " + lessonId;
            case "jlpt3":
                return "日语N3听力 " + lessonId;
            case "biaori":
                return "标准日本语 第" + lessonId + "课";
            default:
                return "";
        }
    }

    /**
     * Same as getArtTitle, with the category as the type.
     */
    public static String initArticleName(String category, String topicId) {
        return getArtTitle(category, topicId);
    }

    /**
     * The series title when the category has one, else the work's own title.
     */
    public static String initArticleName(String category, SpeechListBean bean) {
        // bean must not be null; when the series gives no title, the bean's own title is used.
        String title = getArtTitle(category, bean.getTopicid());
        return TextUtils.isEmpty(title) ? bean.getTitle() : title;
    }
}
