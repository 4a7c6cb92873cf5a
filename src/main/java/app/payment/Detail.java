/*
 * Holds a title, description and image for one entry as a BaseItem subtype, with the constructor
 * copying the three strings as given.
 */
package app.payment;

import app.base.BaseItem;

public class Detail extends BaseItem {
    public String title, description, image;

    /**
     * defaultImage is accepted but not stored.
     */
    public Detail(String title, String description, String image, int defaultImage) {
        this.title = title;
        this.description = description;
        this.image = image;
    }
}
