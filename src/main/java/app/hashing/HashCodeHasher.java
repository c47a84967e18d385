/*
 * Hashes text to the decimal string form of its Java hashCode.
 */
package app.hashing;

public class HashCodeHasher implements Hasher {
    @Override
    public String hash(String text) {
        return String.valueOf(text.hashCode());
    }
}
