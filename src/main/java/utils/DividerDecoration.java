package utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The list divider of the Downloads screen; the caller sets its drawable. The caller passes its
 * activity both as the context and as the last argument.
 */
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context, int orientation, Context activity) {
        super(context, orientation);
    }
}
