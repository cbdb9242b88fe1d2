package app.util;

/**
 * What a {@link BaseDataLoader} reports back to its list page
 * (BaseRecyclerViewFragment implements it).
 */
public interface ItemListener {
    /**
     * One method per kind of load: first load, pull-down and pull-up.
     */
    void loadNormal(boolean success, int size, Object error);

    void loadPullDown(boolean success, int size, Object error);

    void loadPullUp(boolean success, int size, Object error);

    void showNoMoreData();
}
