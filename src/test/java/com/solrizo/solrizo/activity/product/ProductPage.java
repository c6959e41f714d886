package com.solrizo.solrizo.activity.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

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
        View rows = App.find(home.getWindow().getDecorView(), "New in for him");
        while (!(rows instanceof RecyclerView)) rows = (View) rows.getParent();
        row((RecyclerView) row((RecyclerView) rows, row).findViewById(R.id.rv_items), position).performClick();
        return loaded(app.waitFor(ProductDetailsActivity.class));
    }

    /** From a link tapped in another app, routed as Android does through the app's intent filters. */
    public static ProductDetailsActivity fromLink(App app, String link) {
        if (!(app.follow() instanceof ProductDetailsActivity)) app.waitFor(HomePageActivity.class);
        int before = app.screens.size();
        app.openLink(link);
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
            texts.append(i == 0 ? "" : ", ").append(App.text(row(list, i), textId));
        }
        return texts.toString();
    }
}
