/*
 * Offers a constant code and an asynchronous fetch that starts from the stored url, maps it
 * through ResultTransformer, and recovers from any failure with ErrorHandler, with both steps run
 * on the given executor.
 */
package app.core;

import android.content.pm.PackageInfo;

import java.util.concurrent.Executor;

public final class DataFetcher implements CodeFetcher {
    public final Executor executor;
    public final String url;

    public DataFetcher(AppConfig config, Executor executor, String url, PackageInfo packageInfo) {
        this.executor = executor;
        this.url = url;
    }

    @Override
    public final int getCode() {
        return 41;
    }

    @Override
    public final ListenableFuture fetchData() {
        ListenableFuture future = Futures.immediateFuture(this.url);
        ResultTransformer transformer = ResultTransformer.INSTANCE;
        ListenableFuture transformed = Futures.transform(future, transformer, this.executor);
        // Catching Throwable.class means every failure of the transform step goes to ErrorHandler
        // instead of failing the returned future.
        return Futures.catching(transformed, Throwable.class, new ErrorHandler(this, 0), this.executor);
    }
}
