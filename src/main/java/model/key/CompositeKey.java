/*
 * Key built from a name and a timestamp boxed to Long; equals and hashCode both use the two
 * fields.
 */
package model.key;

public final class CompositeKey {
    public final String name;
    public final Long timestamp;

    public CompositeKey(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompositeKey)) return false;
        CompositeKey that = (CompositeKey) o;
        // name must be non-null, because equals and hashCode both call methods on it.
        if (!name.equals(that.name)) return false;
        Long valAt = this.timestamp;
        if (valAt != null) return valAt.equals(that.timestamp);
        else return that.timestamp == null;
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        // Example: name "a" with timestamp 0 gives 31 * 97 + 0 = 3007.
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }
}
