package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页的数据加载器. loadState: 1 空闲可加载下一页, 3 首次加载中, 4 没有更多数据.
 * The loaded items live in {@link #getItems()}, the list the page's adapter shows.
 */
public abstract class BaseDataLoader {
    protected ItemListener itemListener;
    /**
     * The adapter shows this same list, so changes here show in the list without copying.
     */
    protected final List<Object> items = new ArrayList<>();
    /**
     * Starts at 1 so the first load is allowed.
     */
    private int loadState = 1;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Whether the page with this id may load now.
     */
    public boolean canLoad(String pageId) {
        // Always true here; subclasses may refuse a page.
        return true;
    }

    /**
     * First load; reports through itemListener.loadNormal.
     */
    public abstract void loadData(Object param);

    /**
     * Pull-down reload; reports through itemListener.loadPullDown.
     */
    public abstract void reloadData(Object param);

    /**
     * Next page; reports through itemListener.loadPullUp (or showNoMoreData).
     */
    public abstract void loadMoreData(Object param);

    /**
     * The page is going away: pending loads are dropped.
     */
    public void release() {
        // A load that finishes after release must check itemListener for null before reporting.
        itemListener = null;
    }
}
