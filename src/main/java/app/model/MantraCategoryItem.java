package app.model;

public class MantraCategoryItem {
    public String id, name, image, paymentContent, audioIds, unlock;

    /**
     * audioIds is the comma separated list of the category's audio ids; unlock "1" means every
     * audio of the category plays.
     */
    public MantraCategoryItem(String id, String name, String image, String paymentContent, String audioIds, String unlock) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.paymentContent = paymentContent;
        this.audioIds = audioIds;
        this.unlock = unlock;
    }

}
