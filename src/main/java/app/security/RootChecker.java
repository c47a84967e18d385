package app.security;

/**
 * Lets the application check whether the app is running on a rooted devices.
 */
@Deprecated
public interface RootChecker {

    /**
     * {@code true} means the app is running on a rooted device.
     * <p>
     * @return {@code true} if in a rooted device. Otherwise, {@code false}.
     */
    @Deprecated
    boolean isRooted();
}
