package com.zaldenix.headlinelibrary.data.model;

/**
 * The answer to publishing a merged reading: its id, the credit earned and the audio path.
 */
public class SendMergeAudioResult {
    public final int id;
    public final int credit;
    public final String path;

    /**
     * Built by hand rather than by Gson; all three fields are final.
     */
    public SendMergeAudioResult(int id, int credit, String path) {
        this.id = id;
        this.credit = credit;
        this.path = path;
    }
}
