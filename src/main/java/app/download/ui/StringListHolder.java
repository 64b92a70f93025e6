/*
 * Serializable holder for a mutable list of strings, empty when created.
 */
package app.download.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StringListHolder implements Serializable {
    public List<String> items = new ArrayList<>();
}
