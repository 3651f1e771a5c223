package personal.iyuba.personalhomelibrary.ui.publish;

import java.io.File;

/**
 * A picture or video to publish, with its text.
 */
public class Mood {
    public int uid;
    public String content;
    public File file;

    /**
     * The fields are stored as given and none is checked. file may be a picture or a video.
     */
    public Mood(int uid, String content, File file) {
        this.uid = uid;
        this.content = content;
        this.file = file;
    }
}
