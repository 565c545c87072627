/*
 * Pairs a string key with any object value; the getters return both fields as stored.
 */
package unnamed;

public class KeyValuePair {
    public KeyValuePair(String fromKey, Object fromValue) {
        key = fromKey;
        value = fromValue;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String key;
    public Object value;
}
