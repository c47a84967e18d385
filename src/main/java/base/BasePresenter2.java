package base;

/**
 * A Plus presenter. onDestroy lets go of the view; a presenter that holds its view for good keeps
 * this empty default.
 */
public interface BasePresenter2 {
    default void onDestroy() {
    }
}
