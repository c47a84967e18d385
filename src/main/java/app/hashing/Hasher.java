/*
 * Strategy interface that maps an input string to a string hash.
 */
package app.hashing;

public interface Hasher {
    String hash(String text);
}
