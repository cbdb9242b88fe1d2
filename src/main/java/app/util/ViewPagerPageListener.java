package app.util;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface ViewPagerPageListener {

    /** A page left the screen; isNext is true when the list moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** The list settled on a page; isBottom is true for the last one. */
    void onPageSelected(int position, boolean isBottom);

    /** The first page was laid out. */
    void onPageReset();
}
