/*
 * Plain holder of three string identifiers, with no annotations, so Gson would use the field names
 * as keys.
 */
package personal.zaldenix.personalhomelibrary.data.model;

public class Exam {
    public String paraId;
    public String idIndex;
    public String topicId;
}
