package app.download;

/**
 * The screen that starts and shows the download service for the Downloading list (the Downloads
 * screen, app.downloads.DownloadsFragment).
 */
public interface ServiceHost {
}
