package com.zaldenix.headlinelibrary.ui.content.eval;

/**
 * What a merged reading is made of: the lesson it reads, the average score of the merged sentences
 * and the merged file's name on the server.
 */
public class MergeAudioMeta {
    public int voaId;
    public String imgUrl;
    public String title;
    public String titleCn;
    public String description;
    /**
     * The average score, held as a whole number.
     */
    public int score;
    public boolean isAllDone;
    public String mergeUrl;
}
