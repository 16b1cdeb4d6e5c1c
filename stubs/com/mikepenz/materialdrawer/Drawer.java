// Stand-in for MaterialDrawer's Drawer: a side panel laid over the activity's content,
// opened from the toolbar's navigation button, listing the header profile and the items; a tap on an
// item goes to the click listener.
package com.mikepenz.materialdrawer;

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

import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

import java.util.ArrayList;

public class Drawer {
    private final Activity activity;
    private final AccountHeader header;
    private final OnDrawerItemClickListener listener;
    private final ArrayList<IDrawerItem> items = new ArrayList<>();
    private final ArrayList<View> rows = new ArrayList<>();
    private final FrameLayout overlay;
    private final LinearLayout panel;
    private int selected = -1;
    private final int stickyStart;

    Drawer(DrawerBuilder builder) {
        activity = builder.activity;
        header = builder.header;
        listener = builder.listener;
        items.addAll(builder.items);
        stickyStart = items.size();
        items.addAll(builder.stickyItems);

        // A translucent layer over android.R.id.content stands in for the library's DrawerLayout,
        // so there is no swipe from the screen edge to open it.
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x66000000);
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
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
            // A platform menu icon is used instead of the library's animated drawer toggle.
            builder.toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            builder.toolbar.setNavigationContentDescription("Open menu");
            builder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer();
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
        for (final IProfile profile : header.profiles) {
            ProfileDrawerItem item = (ProfileDrawerItem) profile;
            ImageView picture = new ImageView(activity);
            AbstractDrawerImageLoader loader = DrawerImageLoader.getInstance().getImageLoader();
            if (item.iconUri != null && loader != null) {
                loader.set(picture, item.iconUri, loader.placeholder(activity, DrawerImageLoader.Tags.PROFILE.name()), DrawerImageLoader.Tags.PROFILE.name());
            } else if (item.iconRes != 0) {
                picture.setImageResource(item.iconRes);
            } else {
                picture.setImageDrawable(DrawerUIUtils.getPlaceHolder(activity));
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
                    if (header.selectionListener != null) header.selectionListener.onClick(v, profile);
                    else if (header.profileListener != null) header.profileListener.onProfileChanged(v, profile, true);
                }
            });
        }
        panel.addView(box);
    }

    private View addRow(final int index) {
        IDrawerItem item = items.get(index);
        TextView row = new TextView(activity);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (item instanceof SectionDrawerItem) {
            row.setText(((SectionDrawerItem) item).name);
            row.setTextSize(12);
            row.setTextColor(Color.GRAY);
        } else {
            PrimaryDrawerItem entry = (PrimaryDrawerItem) item;
            row.setTextSize(15);
            // Every row is black: the item's textColor is never read here, though the library
            // applies it.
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
                    if (listener == null || !listener.onItemClick(v, index >= stickyStart ? -1 : index + offset(), items.get(index))) closeDrawer();
                }
            });
        }
        panel.addView(row);
        return row;
    }

    private void showText(TextView row, PrimaryDrawerItem entry) {
        // The badge shows as plain text after the name, e.g. "Inbox   (3)"; badgeStyle is never
        // applied, whereas the library draws a coloured badge.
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
        for (int i = 0; i < items.size(); i++) if (items.get(i).getIdentifier() == identifier) return i;
        return -1;
    }

    private void fire(int index) {
        if (listener != null && index >= 0 && index < items.size()) listener.onItemClick(rows.get(index), index + offset(), items.get(index));
    }

    public void openDrawer() {
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    public void closeDrawer() {
        overlay.setVisibility(View.GONE);
    }

    public boolean isDrawerOpen() {
        return overlay.getVisibility() == View.VISIBLE;
    }

    public void setSelectionAtPosition(int position, boolean fireOnClick) {
        select(position - offset());
        if (fireOnClick) fire(position - offset());
    }

    public void setSelection(long identifier, boolean fireOnClick) {
        select(indexOf(identifier));
        if (fireOnClick) fire(indexOf(identifier));
    }

    public void setSelectionAtPosition(int position) {
        setSelectionAtPosition(position, true);
    }

    public void setSelection(long identifier) {
        setSelection(identifier, true);
    }

    public void updateBadge(long identifier, StringHolder badge) {
        int index = indexOf(identifier);
        if (index < 0 || !(items.get(index) instanceof PrimaryDrawerItem)) return;
        PrimaryDrawerItem entry = (PrimaryDrawerItem) items.get(index);
        entry.badge = badge.text;
        showText((TextView) rows.get(index), entry);
    }

    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem item);
    }
}
