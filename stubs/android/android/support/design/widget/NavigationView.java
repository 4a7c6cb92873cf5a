// Stand-in for the support design library's android.support.design.widget.NavigationView.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A drawer's content: header views, then one row per visible item of the menu that the layout
 * names (app:menu, and app:headerLayout for a header). A tap on a row goes to the listener. The
 * rows follow the items' visibility each time the view is shown.
 */
public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final LinearLayout rows;
    private final Menu menu;
    private int headers;
    private OnNavigationItemSelectedListener listener;
    private ColorStateList iconTint;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PopupMenu popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        int menuRes = attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) {
            popup.inflate(menuRes);
        }
        int headerRes = attrs.getAttributeResourceValue(RES_AUTO, "headerLayout", 0);
        if (headerRes != 0) {
            b(headerRes);
        }
        showItems();
    }

    // inflateHeaderView
    public View b(int layoutRes) {
        View header = LayoutInflater.from(getContext()).inflate(layoutRes, rows, false);
        rows.addView(header, headers++);
        return header;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Tints the item icons; null shows them in their own colours. */
    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        showItems();
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && menu != null) {
            showItems();
        }
    }

    private void showItems() {
        rows.removeViews(headers, rows.getChildCount() - headers);
        addRows(menu);
    }

    private void addRows(Menu items) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(Math.round(16 * density), Math.round(12 * density), Math.round(16 * density),
                    Math.round(12 * density));
            row.setCompoundDrawablePadding(Math.round(32 * density));
            Drawable icon = item.getIcon();
            if (icon != null && iconTint != null) {
                icon = icon.mutate();
                icon.setTintList(iconTint);
            }
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            if (item.hasSubMenu()) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
                rows.addView(row);
                addRows(item.getSubMenu());
                continue;
            }
            row.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onNavigationItemSelected(item);
                }
            });
            rows.addView(row);
        }
    }
}
