package app.payment;

import app.base.BaseItem;

public class Summary extends BaseItem {
    public String aid, title, audio;

    /**
     * The int argument a is accepted but not stored.
     */
    public Summary(String aid, int a, String title, String audio) {
        this.aid = aid;
        this.title = title;
        this.audio = audio;
    }
}
