package ads;

import android.view.View;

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
        // Sets firstRun and resets the fragment before loading the entry's url.
        MainActivity.firstRun = true;
        holder.adapter.activity.bookmarksFragment.reset();
        // holder.g() picks the history entry; it must be a valid index into historyItems.
        holder.adapter.activity.bookmarksFragment.loadUrl(holder.adapter.activity.historyItems.get(holder.g()).url);
        holder.adapter.activity.hideMainUi();
                break;
            }
            default: {
        HistoryViewHolder viewHolder = holder;
        androidx.appcompat.widget.u0_2 popupMenu = new androidx.appcompat.widget.u0_2(viewHolder.adapter.activity, view);
        new j.g_2(viewHolder.adapter.activity).inflate(R.menu.history_menu, popupMenu.b);
        // Forces the menu icons to show through the popup helper
        try {
            Field[] fields = androidx.appcompat.widget.u0_2.class.getDeclaredFields();
            for (Field field : fields) {
                // Stops at the first field named "mPopup".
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
            e.printStackTrace();
        }
        // The item listener is attached before the check below.
        popupMenu.e = new HistoryViewHolder.HistoryItemMenuListener(viewHolder);
        // If popupMenu.d.f() returns false, the click ends in an IllegalStateException.
        if (!popupMenu.d.f()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
                break;
            }
        }
    }
}
