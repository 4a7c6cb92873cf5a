/*
 * Holds a key and a value; the index and _value constructor arguments are dropped.
 */
package app.model;

public class KeyValue {
    public String key, value;

    public KeyValue(String index, String key, String _value, String value) {
        this.key = key;
        this.value = value;
    }

}
