// Stand-in for MaterialDrawer's Drawer (obfuscated): a side panel laid over the activity's content,
// opened from the toolbar's navigation button, listing the header profile and the items; a tap on an
// item goes to the click listener.
package ya;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class c_2 {
    private final Activity activity;
    private final ya.a_2 header;
    private final c_2.a_2 listener;
    private final ArrayList<cb.b_2> items = new ArrayList<>();
    private final ArrayList<View> rows = new ArrayList<>();
    private final FrameLayout overlay;
    private final LinearLayout panel;
    private int selected = -1;
    private final int stickyStart;

    c_2(d_2 builder) {
        activity = builder.activity;
        header = builder.header;
        listener = builder.listener;
        items.addAll(builder.items);
        stickyStart = items.size();
        items.addAll(builder.stickyItems);

        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x66000000);
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.setBackgroundColor(Color.WHITE);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(panel);
        int width = (int) (280 * activity.getResources().getDisplayMetrics().density);
        overlay.addView(scroll, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        if (header != null) addHeader();
        for (int i = 0; i < items.size(); i++) rows.add(addRow(i));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (builder.toolbar != null) {
            builder.toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            builder.toolbar.setNavigationContentDescription("Open menu");
            builder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
        }
    }

    private void addHeader() {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        box.setPadding(pad, pad * 2, pad, pad);
        if (header.background != 0) box.setBackgroundResource(header.background);
        else box.setBackgroundColor(0xFF303F9F);
        for (final cb.c_2 profile : header.profiles) {
            bb.j_2 item = (bb.j_2) profile;
            ImageView picture = new ImageView(activity);
            eb.a_2 loader = eb.b_2.loader();
            if (item.iconUri != null && loader != null) {
                loader.a(picture, item.iconUri, loader.b(activity, eb.b_2.c_2.PROFILE.name()), eb.b_2.c_2.PROFILE.name());
            } else if (item.iconRes != 0) {
                picture.setImageResource(item.iconRes);
            } else {
                picture.setImageDrawable(eb.c_2.b(activity));
            }
            box.addView(picture, new LinearLayout.LayoutParams(dp(56), dp(56)));
            TextView name = new TextView(activity);
            name.setText(item.name);
            name.setTextColor(item.textColorRes != 0 ? activity.getColor(item.textColorRes) : Color.WHITE);
            name.setTextSize(16);
            box.addView(name);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (header.selectionListener != null) header.selectionListener.a(v, profile);
                    else if (header.profileListener != null) header.profileListener.a(v, profile, true);
                }
            });
        }
        panel.addView(box);
    }

    private View addRow(final int index) {
        cb.b_2 item = items.get(index);
        TextView row = new TextView(activity);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (item instanceof bb.l_2) {
            row.setText(((bb.l_2) item).name);
            row.setTextSize(12);
            row.setTextColor(Color.GRAY);
        } else {
            bb.k_2 entry = (bb.k_2) item;
            row.setTextSize(15);
            row.setTextColor(Color.BLACK);
            if (entry.typeface != null) row.setTypeface(entry.typeface);
            Drawable icon = entry.icon != null ? entry.icon : entry.iconRes != 0 ? activity.getDrawable(entry.iconRes) : null;
            if (icon != null) {
                icon.setBounds(0, 0, dp(24), dp(24));
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(dp(24));
            }
            showText(row, entry);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    // Sticky footer items report position -1, as in the library.
                    if (listener == null || !listener.a(v, index >= stickyStart ? -1 : index + offset(), items.get(index))) a();
                }
            });
        }
        panel.addView(row);
        return row;
    }

    private void showText(TextView row, bb.k_2 entry) {
        row.setText(entry.badge == null ? entry.name : entry.name + "   (" + entry.badge + ")");
    }

    private int offset() {
        return header == null ? 0 : 1;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    private void select(int index) {
        if (selected >= 0 && selected < rows.size()) rows.get(selected).setBackgroundColor(Color.TRANSPARENT);
        selected = index;
        if (index >= 0 && index < rows.size()) rows.get(index).setBackgroundColor(0xFFE0E0E0);
    }

    private int indexOf(long identifier) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).c() == identifier) return i;
        return -1;
    }

    private void fire(int index) {
        if (listener != null && index >= 0 && index < items.size()) listener.a(rows.get(index), index + offset(), items.get(index));
    }

    public void open() {
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    public void a() {
        overlay.setVisibility(View.GONE);
    }

    public boolean l() {
        return overlay.getVisibility() == View.VISIBLE;
    }

    public void u(int position, boolean fireOnClick) {
        select(position - offset());
        if (fireOnClick) fire(position - offset());
    }

    public void u(long identifier, boolean fireOnClick) {
        select(indexOf(identifier));
        if (fireOnClick) fire(indexOf(identifier));
    }

    public void t(int position) {
        u(position, true);
    }

    public void t(long identifier) {
        u(identifier, true);
    }

    public void v(int position) {
        u(position, true);
    }

    public void z(long identifier, za.e_2 badge) {
        int index = indexOf(identifier);
        if (index < 0 || !(items.get(index) instanceof bb.k_2)) return;
        bb.k_2 entry = (bb.k_2) items.get(index);
        entry.badge = badge.text;
        showText((TextView) rows.get(index), entry);
    }

    public interface a_2 {
        boolean a(View view, int position, cb.b_2 item);
    }
}
