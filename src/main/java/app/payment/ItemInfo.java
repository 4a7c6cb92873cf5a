package app.payment;

public class ItemInfo {
    public String key, label;
    public int index;

    /**
     * addTab is accepted but not stored.
     */
    public ItemInfo(String key, String label, int index, boolean addTab) {
        this.key = key;
        this.label = label;
        this.index = index;
    }
}
