package common;

/**
 * What every screen's host does for its fragments.
 */
public interface BaseHost {
    /** Shows or hides the host's loading indicator. */
    void setLoading(boolean loading);
}
