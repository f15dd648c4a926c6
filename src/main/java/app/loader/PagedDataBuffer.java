/*
 * Holds paged results in one flat list, sized from the total count reported with the first page
 * loaded after creation or clear. Each page is written to slots starting at pageSize*pageCode, and
 * its index is recorded in loadedPages. Callers mark requested pages in pendingPages, and a page
 * leaves that list once it loads. getRange and isRangeLoaded answer only when every page that
 * covers the range is loaded. Pages shorter than expected are padded with items copied from an
 * already loaded page.
 */
package app.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 存储分页数据
 */
public class PagedDataBuffer<V> {

    /**
     * Must be positive, because page indexes and the page count divide by it.
     */
    public int pageSize;
    public List<V> items;
    public List<Integer> loadedPages;
    public List<Integer> pendingPages;
    /**
     * This and the four fields below are set only by the first loadPage after creation or clear.
     * Clear leaves them unchanged until the next load overwrites them.
     */
    public int itemCount;
    public int pageCount;
    public int pageOffset;
    public int pageLimit;
    public int sourceCount;

    public Object tag = null;

    public PagedDataBuffer(int pageSize) {

        loadedPages = new ArrayList<Integer>();
        pendingPages = new ArrayList<Integer>();

        this.pageSize = pageSize;
    }

    /**
     * Setting items to null makes the next loadPage size the buffer again from its reported total.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
        loadedPages.clear();
        pendingPages.clear();

        tag = null;
    }

    public boolean isPending(int pageCode) {
        return pendingPages != null && pendingPages.contains(pageCode);
    }

    public boolean isLoaded(int pageCode) {
        return loadedPages != null && loadedPages.contains(pageCode);
    }

    public int getPageOffset(){
        return pageOffset;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getSourceCount() {
        return sourceCount;
    }

    public List<V> getRange(int start, int end) {

        // Returns null, never an empty list, for bad bounds, an empty buffer, or a range with an
        // unloaded page.
        if (start < 0 || end < 0 || end <= start) return null;

        // 若缓冲区不存在，直接返回空
        if (items == null) return null;

        // With pageSize 10, the range 15..25 covers pages 1 and 2, and both must be loaded.
        int lpage = start / pageSize;
        int rpage = (end-1) / pageSize;

        // A range ending past the total is limited to the last page.
        rpage = (rpage >= pageCount) ? pageCount-1 : rpage;

        for (int page = lpage; page <= rpage; page++) {
            if (!loadedPages.contains(page)) return null;
        }

        List<V> out = new ArrayList<V>();
        int i = start;
        // Items past the end of the buffer are left out, so the result may be shorter than end -
        // start.
        while (i < end && i < items.size()) {
            out.add(items.get(i));
            i++;
        }

        return (out.size() > 0) ? out : null;
    }

    public int getItemCount() {
        return itemCount;
    }

    public synchronized void loadPage(int pageCode, List<V> items, int itemCount, int sourceCount, int limit, int offset) {
        // A null page is ignored. A page already loaded keeps its first data, and later deliveries
        // are dropped.
        if ((items == null) ) return;
        // 已经加载过的page，不再继续加载
        if (loadedPages.contains(pageCode)) return;

        if (this.items == null) {
            this.items = new ArrayList<V>();
            this.itemCount = itemCount;
            this.sourceCount = sourceCount;
            this.pageOffset = offset;
            this.pageLimit = limit;
            // This is a ceiling division: 25 items with pageSize 10 give 2 + 1 = 3 pages.
            pageCount = itemCount / pageSize + (((itemCount % pageSize)==0) ? 0 : 1);

            // initialize buffer
            int i=0;
            // The buffer is filled with nulls so that set() by index below works for any page.
            while (i < itemCount) {
                this.items.add(null);
                i++;
            }
        }

        // 数据不足时填充：最后一页填充至剩余条数，其余页填充为pageSize
        if (pageCode >= (pageCount-1)) {
            // Expected size of the last page: 25 % 10 = 5, 20 items give a full 10, and 0 items
            // give 0.
            int lastSize = (itemCount > 0 && (itemCount % pageSize) == 0) ? pageSize : (itemCount % pageSize);
            if (items.size() < lastSize) {
                // The padding is appended to the caller's list itself.
                fillPadding(items, lastSize - items.size());
            }
        }
        else if (items.size() < pageSize){
            fillPadding(items, pageSize - items.size());
        }

        // 填充pagesize个item，覆盖更新
        // Writes stop at the end of the buffer, which the first page's total sized; a later page
        // that reports a larger total does not overrun it.
        int i=0;
        // No more than pageSize items are copied from a page, and any extra items are ignored.
        while (i < items.size() && i < pageSize && (pageSize*pageCode+i) < this.items.size()) {
            this.items.set((pageSize*pageCode+i), items.get(i));
            i++;
        }

        // 设置page已加载
        loadedPages.add(pageCode);

        // 更新待加载page
        if (pendingPages.contains(pageCode)) {
            // Boxing the value makes remove() delete it by value rather than treating pageCode as
            // a list index.
            pendingPages.remove(Integer.valueOf(pageCode));
        }

    }

    public Object getTag() {
        return tag;
    }

    public synchronized void markPending(int pageCode) {
        if (pendingPages.contains(pageCode)) return;

        pendingPages.add(pageCode);
    }

    /**
     * Uses the same page arithmetic as getRange but does not check start and end, so a range of
     * 15..25 with pageSize 10 is true once pages 1 and 2 are loaded.
     */
    public boolean isRangeLoaded(int start, int end) {

        if (loadedPages == null || items == null) return false;

        int lpage = start / pageSize;
        int rpage = (end-1) / pageSize;

        rpage = (rpage >= pageCount) ? pageCount-1 : rpage;

        for (int page = lpage; page <= rpage; page++) {
            if (!loadedPages.contains(page)) return false;
        }

        return true;
    }

    public final void fillPadding(List<V> src, int count) {

        if (loadedPages.size() > 0) {
            int i=0;

            Random r = new Random();
            int randIndex = r.nextInt(loadedPages.size());

            // Copying starts at the first slot of a randomly chosen loaded page and is clamped to
            // the last buffer index.
            int randItemIndex = pageSize * loadedPages.get(randIndex);

            while (i < count) {
                src.add(items.get(Math.min(randItemIndex+i, items.size()-1)));
                i++;
            }
        }
        else {
            // 前面无缓存可用，随便填充一些吧
            int i=0;
            // With no page loaded yet, the list repeats its own items from index 0 onward.
            while (i < count) {
                src.add(src.get(i));
                i++;
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
