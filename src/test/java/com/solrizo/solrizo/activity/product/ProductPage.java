package com.solrizo.solrizo.activity.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.robolectric.RuntimeEnvironment;

import testsupport.App;

/** Reaches the product page from the app's start as a user does, and reads what it shows. */
public final class ProductPage {
    private ProductPage() {
    }

    /**
     * From home's first tab (men): the item at this position of the row at that position, e.g. row 0 item 1 the
     * "Oxford Blue Shirt" tile of "New in for him", row 2 the deals rail (watch, shirt, bracelet).
     */
    public static ProductDetailsActivity fromHome(App app, int row, int position) {
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        App.idleUntil(() -> App.texts(home).contains("New in for him"));
        View rows = find(home.getWindow().getDecorView(), "New in for him");
        while (!(rows instanceof RecyclerView)) rows = (View) rows.getParent();
        row((RecyclerView) row((RecyclerView) rows, row).findViewById(R.id.rv_items), position).performClick();
        return loaded(app.waitFor(ProductDetailsActivity.class));
    }

    /** From a link tapped in another app, routed as Android does through the app's intent filters. */
    public static ProductDetailsActivity fromLink(App app, String link) {
        if (!(app.follow() instanceof ProductDetailsActivity)) app.waitFor(HomePageActivity.class);
        int before = app.screens.size();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        app.screen().startActivity(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        return opened(app, before);
    }

    /** The product page opened after the first screens, once loaded. */
    public static ProductDetailsActivity opened(App app, int screens) {
        App.idleUntil(() -> app.follow() instanceof ProductDetailsActivity && app.screens.size() > screens);
        return loaded((ProductDetailsActivity) app.screen());
    }

    /** Waits until the page shows the product's price section. */
    public static ProductDetailsActivity loaded(ProductDetailsActivity page) {
        App.idleUntil(() -> page.findViewById(R.id.cv_price_section).isShown());
        return page;
    }

    /** The row at this position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        App.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the list's rows, each scrolled into view. */
    public static String rows(RecyclerView list, int textId) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.append(i == 0 ? "" : ", ").append(text(row(list, i), textId));
        }
        return texts.toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    public static void type(Dialog dialog, int id, String text) {
        type(dialog.getWindow().getDecorView(), id, text);
    }

    /** The shown view under root with exactly this text, or null. */
    public static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
