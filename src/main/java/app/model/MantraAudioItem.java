/*
 * Holds one mantra audio's text fields as public strings, all set together by the constructor,
 * which does no check on null or empty values.
 */
package app.model;

public class MantraAudioItem {
    public String id, title, description, image, audioUrl, unlockFlag;

    /**
     * unlockFlag "0" means the audio plays without unlocking its category.
     */
    public MantraAudioItem(String id, String title, String description, String image, String audioUrl, String unlockFlag) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.audioUrl = audioUrl;
        this.unlockFlag = unlockFlag;
    }

}
