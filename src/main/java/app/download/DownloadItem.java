/*
 * Serializable record of one download entry: title, source and thumbnail links, selection flag,
 * and saved-file details.
 */
package app.download;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    public String title;
    public String url;
    public String thumbnailUrl;
    public boolean selected;
    public String mimeType;
    public String filePath;
    public String fileName;
}
