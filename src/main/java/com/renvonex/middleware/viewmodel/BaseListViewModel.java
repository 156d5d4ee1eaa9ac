package com.renvonex.middleware.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * View model of a paged list. A request reads the page to load from the {@link PageState} and
 * reports its result with {@code onLoadSuccess(data)} or {@code onLoadFailed(error)}; the list
 * fragment turns the data into rows. The same state and results go under the other names that
 * the list pages use.
 */
public class BaseListViewModel extends BaseStateModel {
    private final PageState state = new PageState();
    private final MutableLiveData<Object> resultData = new MutableLiveData<>();
    private final MutableLiveData<Object> resultError = new MutableLiveData<>();

    /** Data of each successful load, in order. */
    public LiveData<Object> getListData() {
        return resultData;
    }

    /** Gets the error (often null) of each failed load. */
    public LiveData<Object> getListError() {
        return resultError;
    }

    // ---- the page state, under each name the list pages use

    public PageState getPageState() {
        return state;
    }

    public PageState pageState() {
        return state;
    }

    public PageState getPager() {
        return state;
    }

    public PageState pager() {
        return state;
    }

    public PageState getPages() {
        return state;
    }

    public PageState getPage() {
        return state;
    }

    public PageState getPageInfo() {
        return state;
    }

    public PageState pageInfo() {
        return state;
    }

    public PageState pageHelper() {
        return state;
    }

    public PageState getTarget() {
        return state;
    }

    public PageState getStateViewModel() {
        return state;
    }

    public PageState getPagingDataState() {
        return state;
    }

    public PageState getListState() {
        return state;
    }

    public PageState listStatus() {
        return state;
    }

    public PageState getParams() {
        return state;
    }

    public PageState getLoadState() {
        return state;
    }

    public PageState getLoadingState() {
        return state;
    }

    public PageState getLoadStatus() {
        return state;
    }

    public PageState pageStatus() {
        return state;
    }

    // ---- results

    /** A load succeeded with {@code data}. */
    public <T> void onLoadSuccess(T data) {
        state.setLoading(false);
        publish(resultData, data);
    }

    /** A load failed; a failed next page is asked again on the next load-more. */
    public <T> void onLoadFailed(T error) {
        state.setLoading(false);
        if (state.getPageNum() > 1) {
            state.setPageNum(state.getPageNum() - 1);
        }
        publish(resultError, error);
    }

    @Override
    public void onLoadFailed() {
        onLoadFailed(null);
    }

    public <T> void loadSuccess(T data) {
        onLoadSuccess(data);
    }

    public <T> void handleData(T data) {
        onLoadSuccess(data);
    }

    public <T> void onDataLoaded(T data) {
        onLoadSuccess(data);
    }

    public <T> void setData(T data) {
        onLoadSuccess(data);
    }

    public <T> void notifyData(T data) {
        onLoadSuccess(data);
    }

    public <T> void onDataResult(T data) {
        onLoadSuccess(data);
    }

    public <T> void postSuccess(T data) {
        onLoadSuccess(data);
    }

    public <T> void postData(T data) {
        onLoadSuccess(data);
    }

    public <T> void setSuccess(T data) {
        onLoadSuccess(data);
    }

    public <T> void handleGoods(T data) {
        onLoadSuccess(data);
    }

    public <T> void loadFailed(T error) {
        onLoadFailed(error);
    }

    public <T> void loadFail(T error) {
        onLoadFailed(error);
    }

    public <T> void loadError(T error) {
        onLoadFailed(error);
    }

    public <T> void handleError(T error) {
        onLoadFailed(error);
    }

    public <T> void notifyError(T error) {
        onLoadFailed(error);
    }

    public <T> void onLoadError(T error) {
        onLoadFailed(error);
    }

    public void onLoadError() {
        onLoadFailed(null);
    }

    public void onDataError() {
        onLoadFailed(null);
    }

    public <T> void onDataError(T error) {
        onLoadFailed(error);
    }

    public <T> void postFailure(T error) {
        onLoadFailed(error);
    }

    public <T> void postError(T error) {
        onLoadFailed(error);
    }

    public <T> void setFailure(T error) {
        onLoadFailed(error);
    }

    public void retryLoad() {
        onLoadFailed(null);
    }

    /**
     * Paging and loading state of a list: the page to load (from 1), whether more pages follow,
     * whether a load is running.
     */
    public static class PageState {
        private int mPageNum = 1;
        private boolean mHasMore = true;
        private boolean mLoading;
        private boolean mRefreshing;
        private boolean mLoadingMore;
        private boolean mHasData;

        public int getPageNum() {
            return mPageNum;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        public int pageNum() {
            return mPageNum;
        }

        public int getPage() {
            return mPageNum;
        }

        public int page() {
            return mPageNum;
        }

        public int currentPage() {
            return mPageNum;
        }

        public int getCurrentPage() {
            return mPageNum;
        }

        public void setCurrentPage(int currentPage) {
            mPageNum = currentPage;
        }

        public void setPage(int page) {
            mPageNum = page;
        }

        public int getLoadIndex() {
            return mPageNum;
        }

        public int getPageFrom() {
            return mPageNum;
        }

        public int getPageIndex() {
            return mPageNum;
        }

        public void setPageIndex(int pageIndex) {
            mPageNum = pageIndex;
        }

        public boolean getHasMore() {
            return mHasMore;
        }

        public void setHasMore(boolean hasMore) {
            mHasMore = hasMore;
        }

        public void updateHasMore(boolean hasMore) {
            mHasMore = hasMore;
        }

        public void setRemain(boolean hasMore) {
            mHasMore = hasMore;
        }

        /** A load finished; {@code hasMore}: whether more pages follow. */
        public void notifyRefreshOrLoadMore(boolean hasMore) {
            mHasMore = hasMore;
            mRefreshing = false;
            mLoadingMore = false;
        }

        public boolean isLoading() {
            return mLoading;
        }

        public void setLoading(boolean loading) {
            mLoading = loading;
        }

        public void update(boolean loading) {
            mLoading = loading;
        }

        /** Whether the page shows its loading view for the running load. */
        public boolean isShowLoading() {
            return mLoading;
        }

        public boolean isRefreshing() {
            return mRefreshing;
        }

        public void setRefreshing(boolean refreshing) {
            mRefreshing = refreshing;
        }

        /** Whether the next result replaces the list (a refresh) rather than adding a page. */
        public boolean getRefresh() {
            return mRefreshing;
        }

        public void setRefresh(boolean refresh) {
            mRefreshing = refresh;
        }

        public void updateRefresh(boolean refresh) {
            mRefreshing = refresh;
        }

        public boolean isLoadingMore() {
            return mLoadingMore;
        }

        public void setLoadingMore(boolean loadingMore) {
            mLoadingMore = loadingMore;
        }

        public boolean getHasData() {
            return mHasData;
        }

        public void setHasData(boolean hasData) {
            mHasData = hasData;
        }
    }
}
