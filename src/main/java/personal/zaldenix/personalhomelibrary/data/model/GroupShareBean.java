/*
 * Pairs an image string with a feed id. Serializable lets it pass through Java serialization.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import java.io.Serializable;

public class GroupShareBean implements Serializable{
        public String image;
        public int feedId;

        public GroupShareBean(String image, int feedId) {
            this.image = image;
            this.feedId = feedId;
        }
    }
