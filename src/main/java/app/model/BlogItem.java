package app.model;

public class BlogItem {
    public String title, image, description1, description2, videoLink;

    /**
     * id is accepted but not stored; nothing reads it.
     */
    public BlogItem(String id, String title, String image, String description1, String description2, String videoLink) {
        this.title = title;
        this.image = image;
        this.description1 = description1;
        this.description2 = description2;
        this.videoLink = videoLink;
    }

}
