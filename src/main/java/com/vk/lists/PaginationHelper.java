package com.vk.lists;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Pages a list through its data provider: reload asks for the first page, loadNext for the one
 * after what is loaded, either by offset (the offset grows by the page size on each incrementPage)
 * or by the cursor the last page returned (setNextFrom; none means the end). The provider
 * subscribes to each page itself; the helper watches that page to keep the bound view's state
 * (progress, list, empty, error) and cancels a page still loading when a reload starts.
 */
public class PaginationHelper {

    public static final int DEFAULT_PAGE_SIZE = 30;
    public static final int DEFAULT_LOADING_START_OFFSET = 5;

    /**
     * What the helper reads from and sets on the list it is bound to.
     */
    public interface DataInfoProvider {
        int getItemCount();

        /**
         * The listener runs when no more than loadingStartOffset items remain below the last
         * visible one; null removes it.
         */
        void setOnNextPageNeededListener(int loadingStartOffset, @Nullable Runnable listener);
    }

    public interface PagedDataProvider<T> {
        Observable<T> reload(PaginationHelper helper, boolean isPullToRefresh);

        /**
         * Subscribes to the page: isReload says it replaces what is shown.
         */
        void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper);
    }

    public interface PagedDataProviderWithOffset<T> extends PagedDataProvider<T> {
        Observable<T> loadNext(int offset, PaginationHelper helper);
    }

    public interface PagedDataProviderWithStartFrom<T> extends PagedDataProvider<T> {
        Observable<T> loadNext(String nextFrom, PaginationHelper helper);
    }

    public static Builder createWithOffset(PagedDataProviderWithOffset<?> provider) {
        return new Builder(provider);
    }

    public static Builder createWithStartFrom(PagedDataProviderWithStartFrom<?> provider) {
        return new Builder(provider);
    }

    public static class Builder {
        private final PagedDataProvider<?> provider;
        private int pageSize = DEFAULT_PAGE_SIZE;
        private int loadingStartOffset = DEFAULT_LOADING_START_OFFSET;
        private long reloadOnBindDelay = 0L;
        private boolean reloadOnBind = true;
        private boolean reloadOnEmpty = true;
        @Nullable private ErrorViewConfiguration apiErrorsConfiguration;
        @Nullable private EmptyViewConfiguration emptyViewConfiguration;
        @Nullable private DataInfoProvider dataInfoProvider;

        Builder(PagedDataProvider<?> provider) {
            this.provider = provider;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setLoadingStartOffset(int loadingStartOffset) {
            this.loadingStartOffset = loadingStartOffset;
            return this;
        }

        public Builder setReloadOnBindDelay(long reloadOnBindDelay) {
            this.reloadOnBindDelay = reloadOnBindDelay;
            return this;
        }

        /** Whether bind() loads the first page whatever the list holds. */
        public Builder setReloadOnBind(boolean reloadOnBind) {
            this.reloadOnBind = reloadOnBind;
            return this;
        }

        /** Whether bind() loads the first page when the list is empty (matters only without reload on bind). */
        public Builder setReloadOnEmpty(boolean reloadOnEmpty) {
            this.reloadOnEmpty = reloadOnEmpty;
            return this;
        }

        public Builder setApiErrorsConfiguration(@Nullable ErrorViewConfiguration configuration) {
            this.apiErrorsConfiguration = configuration;
            return this;
        }

        public Builder setEmptyViewConfiguration(@Nullable EmptyViewConfiguration configuration) {
            this.emptyViewConfiguration = configuration;
            return this;
        }

        @Nullable
        public DataInfoProvider getDataInfoProvider() {
            return dataInfoProvider;
        }

        public void setDataInfoProvider(@Nullable DataInfoProvider dataInfoProvider) {
            this.dataInfoProvider = dataInfoProvider;
        }

        public PaginationHelper build() {
            return new PaginationHelper(this);
        }

        public PaginationHelper buildAndBindDelegate(AbstractPaginatedView view) {
            PaginationHelper helper = build();
            helper.bind(view);
            return helper;
        }
    }

    private final PagedDataProvider<?> provider;
    private final int pageSize;
    private final int loadingStartOffset;
    private final long reloadOnBindDelay;
    private final boolean reloadOnBind;
    private final boolean reloadOnEmpty;
    @Nullable private final ErrorViewConfiguration apiErrorsConfiguration;
    @Nullable private final EmptyViewConfiguration emptyViewConfiguration;
    @Nullable private final DataInfoProvider dataInfoProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reloadRunnable = this::reload;

    @Nullable private AbstractPaginatedView view;
    @Nullable private Disposable currentPage;
    private int offset = 0;
    @Nullable private String nextFrom = null;
    private boolean isEndReached = false;
    private boolean isLoading = false;
    private boolean isLoadingEnabled = true;

    private PaginationHelper(Builder builder) {
        provider = builder.provider;
        pageSize = builder.pageSize;
        loadingStartOffset = builder.loadingStartOffset;
        reloadOnBindDelay = builder.reloadOnBindDelay;
        reloadOnBind = builder.reloadOnBind;
        reloadOnEmpty = builder.reloadOnEmpty;
        apiErrorsConfiguration = builder.apiErrorsConfiguration;
        emptyViewConfiguration = builder.emptyViewConfiguration;
        dataInfoProvider = builder.dataInfoProvider;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Nullable
    public String getNextFrom() {
        return nextFrom;
    }

    /**
     * The cursor of the next page; null or empty means the last page is loaded.
     */
    public void setNextFrom(@Nullable String nextFrom) {
        this.nextFrom = nextFrom;
        isEndReached = nextFrom == null || nextFrom.isEmpty();
    }

    /**
     * Moves the offset one page on; once it reaches totalCount the last page is loaded.
     */
    public void incrementPage(int totalCount) {
        offset += pageSize;
        isEndReached = offset >= totalCount;
    }

    public void setLoadingEnabled(boolean enabled) {
        isLoadingEnabled = enabled;
    }

    /**
     * Binds the list: it reloads on pull and on retry, asks for the next page on scroll, and the
     * first page is loaded (after the builder's delay, if any).
     */
    public void bind(@NonNull AbstractPaginatedView view) {
        this.view = view;
        view.setOnRefreshListener(() -> {
            reload(true);
            return kotlin.Unit.INSTANCE;
        });
        view.setOnReloadRetryClickListener(() -> {
            reload();
            return kotlin.Unit.INSTANCE;
        });
        if (dataInfoProvider != null) {
            dataInfoProvider.setOnNextPageNeededListener(loadingStartOffset, this::loadNext);
        }
        handler.removeCallbacks(reloadRunnable);
        if (!reloadOnBind && !(reloadOnEmpty && itemCount() == 0)) {
            return;
        }
        if (reloadOnBindDelay > 0) {
            handler.postDelayed(reloadRunnable, reloadOnBindDelay);
        } else {
            reload();
        }
    }

    public void unbind() {
        handler.removeCallbacks(reloadRunnable);
        cancel();
        if (dataInfoProvider != null) {
            dataInfoProvider.setOnNextPageNeededListener(loadingStartOffset, null);
        }
        if (view != null) {
            view.setOnRefreshListener(null);
            view.setOnReloadRetryClickListener(null);
        }
        view = null;
    }

    public void reload() {
        reload(false);
    }

    /**
     * Starts again from the first page; a page still loading is cancelled.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void reload(boolean isPullToRefresh) {
        cancel();
        offset = 0;
        nextFrom = null;
        isEndReached = false;
        if (view != null && !isPullToRefresh && itemCount() == 0) {
            view.showLoading();
        }
        PagedDataProvider rawProvider = provider;
        Observable page = provider.reload(this, isPullToRefresh);
        rawProvider.onNewData(watch(page, true), true, this);
    }

    /**
     * Asks for the page after the loaded ones, unless one is loading, the last is loaded or paging
     * is turned off.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadNext() {
        if (isLoading || isEndReached || !isLoadingEnabled) {
            return;
        }
        Observable page;
        if (provider instanceof PagedDataProviderWithOffset) {
            page = ((PagedDataProviderWithOffset) provider).loadNext(offset, this);
        } else {
            page = ((PagedDataProviderWithStartFrom) provider).loadNext(nextFrom, this);
        }
        PagedDataProvider rawProvider = provider;
        rawProvider.onNewData(watch(page, false), false, this);
    }

    private void cancel() {
        if (currentPage != null) {
            currentPage.dispose();
            currentPage = null;
        }
        isLoading = false;
    }

    private int itemCount() {
        return dataInfoProvider != null ? dataInfoProvider.getItemCount() : 0;
    }

    private <T> Observable<T> watch(Observable<T> page, boolean isReload) {
        return page
            .doOnSubscribe(disposable -> {
                currentPage = disposable;
                isLoading = true;
            })
            .doOnNext(result -> handler.post(() -> onPageLoaded(isReload)))
            .doOnError(error -> handler.post(() -> onPageFailed(error)))
            .doFinally(() -> isLoading = false);
    }

    /**
     * Runs after the provider has put the page in the list, so the count is the new one.
     */
    private void onPageLoaded(boolean isReload) {
        if (view == null) {
            return;
        }
        view.setRefreshing(false);
        if (isReload && itemCount() == 0) {
            view.showEmpty(emptyViewConfiguration);
        } else {
            view.showList();
        }
    }

    private void onPageFailed(Throwable error) {
        if (view == null) {
            return;
        }
        view.setRefreshing(false);
        if (itemCount() == 0) {
            view.showError(apiErrorsConfiguration, error);
        }
    }
}
