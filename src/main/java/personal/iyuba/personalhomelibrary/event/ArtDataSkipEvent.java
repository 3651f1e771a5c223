package personal.iyuba.personalhomelibrary.event;

import personal.zaldenix.personalhomelibrary.data.model.Exam;
import personal.zaldenix.personalhomelibrary.data.model.HeadlineTopCategory;
import personal.zaldenix.personalhomelibrary.data.model.Voa;

/**
 * Asks the host app to open an article: one of voa, topic and exam is set, by category.
 */
public class ArtDataSkipEvent {
    public String category;
    public Voa voa;
    public HeadlineTopCategory topic;
    public Exam exam;

    /**
     * Nothing here checks that only one of voa, topic and exam is set, or that the one set matches
     * category.
     */
    public ArtDataSkipEvent(String category, Voa voa, HeadlineTopCategory topic, Exam exam) {
        this.category = category;
        this.voa = voa;
        this.topic = topic;
        this.exam = exam;
    }
}
