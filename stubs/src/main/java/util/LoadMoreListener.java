// Small working replacement of LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx).
package util;

public interface LoadMoreListener {
    /** Called when the list is scrolled to its end and more rows may follow. */
    void onLoadMore();
}
