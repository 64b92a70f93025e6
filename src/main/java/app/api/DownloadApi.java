package app.api;

import tasks.Task;

public interface DownloadApi {

    Task<String> fetchTitles();

    String getToken();

    void setListener(Listener listener);

    /**
     * Declares no methods, so any implementation can be registered.
     */
    interface Listener {
    }
}
