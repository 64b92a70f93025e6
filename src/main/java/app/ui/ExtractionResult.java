/*
 * A plain holder with public fields and no behaviour: the extractor fills it and callers read the
 * fields directly. The URL and size fields come in pairs per quality.
 */
package app.ui;

/**
 * What the extractor found on a Facebook or Instagram page. URLs are absolute; sizes are decimal
 * byte counts ("0" when the server gives none) and are set whenever their URL is.
 */
public class ExtractionResult {
    /**
     * The page's author (its author or og:site_name meta), or null.
     */
    public String author;
    /**
     * The name to save the video under, without extension: the page title, else the file's name.
     */
    public String fileName;
    /**
     * The file extension of the primary video, e.g. "mp4".
     */
    public String ext;
    /**
     * A video the page labels SD (or a height under 720).
     */
    public String sdUrl;
    /**
     * Pairs with sdUrl. It is a string, so an unknown size is "0" rather than null.
     */
    public String sdSize;
    /**
     * The page's first video with no quality label, used when there is no SD one.
     */
    public String normalUrl;
    public String normalSize;
    /**
     * A video the page labels HD (or a height of 720 and more).
     */
    public String hdUrl;
    public String hdSize;
}
