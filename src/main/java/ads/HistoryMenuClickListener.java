/*
 * Serves the two click targets of a history row, chosen by kind. Kind 0 reopens the entry's link
 * in the bookmarks fragment's browser and hides the main UI. Any other value shows a popup menu
 * whose item clicks go to HistoryItemMenuListener. Everything is reached through
 * holder.adapter.activity, so the holder must still be bound to an adapter.
 */
package ads;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.evmevex.downloaderapp.HistoryItemMenuListener;
import com.evmevex.downloaderapp.MainActivity;
import com.evmevex.downloaderapp.MainActivity.HistoryAdapter.HistoryViewHolder;
import com.evmevex.downloaderapp.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Opens a history entry (kind 0) or shows its popup menu (otherwise).
 */
public final class HistoryMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final HistoryViewHolder holder;

    public HistoryMenuClickListener(HistoryViewHolder holder, int mode) {
        this.kind = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
        MainActivity.firstRun = true;
        // prepareBrowser is called before loadUrl, so the link is loaded only after the browser
        // setup step.
        holder.adapter.activity.bookmarksFragment.prepareBrowser();
        // holder.getAdapterPosition() picks the history entry; it must be a valid index into historyItems.
        holder.adapter.activity.bookmarksFragment.loadUrl(holder.adapter.activity.historyItems.get(holder.getAdapterPosition()).link);
        holder.adapter.activity.hideMainUi();
                break;
            }
            default: {
        PopupMenu popupMenu = new PopupMenu(holder.adapter.activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.history_menu, popupMenu.getMenu());
        // Forces the menu icons to show through the popup helper
        try {
            // Scans the declared fields for the one named mPopup. getMethod then finds
            // setForceShowIcon only if it is public on the helper's runtime class.
            Field[] fields = PopupMenu.class.getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    String className = menuPopupHelper.getClass().getName();
                    Class<?> clazz = Class.forName(className);
                    Method setForceIcons = clazz.getMethod("setForceShowIcon",  boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflection failure is only logged; the menu still opens, just without forced
            // icons.
            e.printStackTrace();
        }
        // The listener is set before show, so the first item click is already delivered to it.
        popupMenu.setOnMenuItemClickListener(new HistoryItemMenuListener(holder));
        popupMenu.show();
                break;
            }
        }
    }
}
