/*
 * Holds a key, a pattern and an int icon; the addTab constructor argument is not stored.
 */
package app.payment;

public class ItemInfo {
    public String key, pattern;
    public int icon;

    public ItemInfo(String key, String pattern, int icon, boolean addTab) {
        this.key = key;
        this.pattern = pattern;
        this.icon = icon;
    }
}
