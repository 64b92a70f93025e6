/*
 * A plain holder with no behaviour; both fields start null until a caller fills them.
 */
package history;

/**
 * One row of the recent-history list: the page title and its link.
 */
public class HistoryEntry {
    public String title;
    public String link;
}
