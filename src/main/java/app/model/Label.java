/*
 * Holds one label string; the index constructor argument is not stored.
 */
package app.model;

public class Label {
    public String label;

    public Label(String index, String label) {
        this.label = label;
    }

}
