package app.bridge;

import android.os.Bundle;

import service.BundleTask;
import service.DownloadService;
import service.ResultHolder;
import service.SaveTask;
import service.TitleTask;
import service.TokenTask;
import service.UrlTask;

import bridge.NativeBridge;

import java.util.List;
import java.util.Map;

/**
 * Forwards NativeBridge calls to the service. Setters and saves are queued on the service executor
 * and return at once, so their effects are not yet visible when the call returns.
 */
public final class AsyncBridge implements NativeBridge {
    
    public final DownloadService service;

    public AsyncBridge(DownloadService service) {
        this.service = service;
    }

    @Override
    public void sendEvent(String callback, String payload, Bundle data) {
        service.send(callback, payload, data);
    }

    @Override
    public void setTitle(String value) {
        service.executor.execute(new TitleTask(service, value));
    }

    @Override
    public String getToken() {
        // Runs on the service's executor and waits a short time for the result.
        ResultHolder holder = new ResultHolder();
        service.executor.execute(new TokenTask(service, holder));
        return holder.awaitString(50L);
    }

    @Override
    public String getTitle() {
        // Same pattern as getToken, but waits ten times longer, and the calling thread is blocked
        // for that wait.
        ResultHolder holder = new ResultHolder();
        service.executor.execute(new TitleTask(service, holder));
        return holder.awaitString(500L);
    }

    @Override
    public long getSize() {
        // Unlike the setters, the plain getters call the service directly on the caller's thread.
        return service.getSize();
    }

    @Override
    public void setUrl(String value) {
        service.executor.execute(new UrlTask(service, value));
    }

    @Override
    public void saveFile(String path, String b64, Bundle meta) {
        // The write runs later on the executor, so an exception thrown there never reaches this
        // caller.
        service.executor.execute(new SaveTask(service, path, b64, meta));
    }

    @Override
    public void saveBundle(Bundle data) {
        service.executor.execute(new BundleTask(service, data));
    }

    @Override
    public String getUserAgent() {
        return service.getUserAgent();
    }

    @Override
    public String getLocale() {
        return service.getLocale();
    }

    @Override
    public int countItems(String selector) {
        return service.countItems(selector);
    }

    @Override
    public List listTitles(String selector, String attr) {
        return service.listTitles(selector, attr);
    }

    @Override
    public Map mapValues(String selector, String type, boolean multiple) {
        return service.mapValues(selector, type, multiple);
    }
}
