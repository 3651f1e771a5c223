/*
 * String names for the three kinds of post: video, images and text.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

public interface PublishType {
    String VIDEO = "video";
    String IMAGES = "images";
    String TEXT = "text";

}
