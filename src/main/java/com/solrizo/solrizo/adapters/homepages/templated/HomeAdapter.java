/*
 * Renders a home screen as a vertical list of template rows, choosing one of four holder kinds
 * from each HomeTemplate's template type. Types 1 and 3 bind a heading over a nested RecyclerView,
 * laid out either as a grid or as a single sideways row. Type 2 binds a background image over a
 * horizontal strip, and any other type gets an empty fallback row. Row taps go to
 * itemClickListener with the row position, while taps inside the nested lists reach
 * nestedItemClickListener with both the row position and the inner item position. Card colours and
 * elevation are resolved once in the constructor and shared by every holder.
 */
package com.solrizo.solrizo.adapters.homepages.templated;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.homepage.template.HomeTemplate;
import models.responsemodel.homepage.template.HomeTemplateDeal;
import models.responsemodel.homepage.template.HomeTemplateOne;
import models.responsemodel.homepage.template.HomeTemplateTwo;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows appear in list order, and each entry's getTemplateType selects its view type. A null
     * list yields zero rows. A type 1, 2 or 3 entry must be the matching HomeTemplateOne,
     * HomeTemplateTwo or HomeTemplateDeal; otherwise the cast in its bindData throws and the catch
     * leaves the row unbound.
     */
    private List<HomeTemplate> templates;
    /**
     * Background for rows whose template keeps its card; hiddenCardColor, which is transparent,
     * pairs with zero elevation for rows whose template hides it.
     */
    private int cardColor;
    /**
     * Elevation in pixels for visible cards: 2dp converted by Utility.dipToPixels and truncated to
     * an int.
     */
    private int cardElevation;
    private int hiddenCardColor;
    private Context context;
    /**
     * Optional; it receives taps on a row's heading, view-all bar or background image with that
     * row's adapter position, and it is null-checked on every tap.
     */
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * Optional; it receives taps on items inside a row's nested list as the view, the row position
     * and the item position, and it is null-checked on every tap.
     */
    private NestedRVItemClickListener nestedItemClickListener;

    public HomeAdapter(Context context, List<HomeTemplate> templates) {
        this.context = context;
        this.templates = templates;
        cardColor = context.getResources().getColor(android.R.color.white);
        hiddenCardColor = context.getResources().getColor(android.R.color.transparent);
        cardElevation = (int) Utility.dipToPixels(context, 2f);
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setNestedRVItemClickListener(NestedRVItemClickListener clickListener) {
        this.nestedItemClickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(R.layout.row_item_home_template_one, parent, false);
                holder = new HomeAdapter.TemplateOneViewHolder(itemView);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.row_item_home_template_two, parent, false);
                holder = new HomeAdapter.TemplateTwoViewHolder(itemView);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.row_item_home_template_product, parent, false);
                holder = new HomeAdapter.TemplateProductViewHolder(itemView);
                break;
            default:
                itemView = inflater.inflate(R.layout.row_item_home_template_fallback, parent, false);
                holder = new HomeAdapter.TemplateFallbackViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            switch (getItemViewType(position)) {
                case 0:
                    ((HomeAdapter.TemplateFallbackViewHolder) holder).bindData();
                    break;
                case 1:
                    ((HomeAdapter.TemplateOneViewHolder) holder).bindData();
                    break;
                case 2:
                    ((HomeAdapter.TemplateTwoViewHolder) holder).bindData();
                    break;
                case 3:
                    ((HomeAdapter.TemplateProductViewHolder) holder).bindData();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads templates without a null check. This holds because getItemCount reports zero rows
        // for a null list, and RecyclerView asks for types only within that count.
        return templates.get(position).getTemplateType();
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    /**
     * Holder for type-1 templates: an optional heading, sub-heading and see-all label, a nested
     * grid or row of items, and a view-all bar that expands a capped grid.
     */
    public class TemplateOneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView heading, subHeading, seeAll;
        private RecyclerView itemsRecyclerView;
        private FrameLayout viewAllHolder;

        TemplateOneViewHolder(View itemView) {
            super(itemView);
            // Holders are never recycled, so each row keeps its own nested RecyclerView, layout
            // manager and decorations. bindData can still run again on the same holder, which is
            // why decorations are added only when none exist yet.
            setIsRecyclable(false);
            heading = itemView.findViewById(R.id.tv_heading);
            subHeading = itemView.findViewById(R.id.tv_sub_heading);
            seeAll = itemView.findViewById(R.id.tv_see_all);
            viewAllHolder = itemView.findViewById(R.id.fl_view_all_holder);
            itemsRecyclerView = itemView.findViewById(R.id.rv_items);
            itemsRecyclerView.setHasFixedSize(true);
            // Both taps go to onClick until bindData replaces the view-all bar's listener with one
            // that expands the nested list.
            heading.setOnClickListener(this);
            viewAllHolder.setOnClickListener(this);
        }

        void bindData() {
            HomeTemplateOne template;
            try {
                // Fetches the template by the holder's current adapter position. An entry that is
                // not a HomeTemplateOne throws ClassCastException here, and the catch skips the
                // whole bind.
                template = (HomeTemplateOne) templates.get(getAdapterPosition());
                // Each text view is hidden when its text is null or empty and shown again
                // otherwise, so a rebind with new content restores visibility.
                if (TextUtils.isEmpty(template.getHeading())) {
                    heading.setVisibility(View.GONE);
                } else {
                    heading.setVisibility(View.VISIBLE);
                    heading.setText(template.getHeading());
                }

                if (TextUtils.isEmpty(template.getSubHeading())) {
                    subHeading.setVisibility(View.GONE);
                } else {
                    subHeading.setVisibility(View.VISIBLE);
                    subHeading.setText(template.getSubHeading());
                }

                // The see-all label is shown only when the template has a heading link URL; it
                // gets no listener of its own here.
                if (TextUtils.isEmpty(template.getHeadingLinkUrl())) {
                    seeAll.setVisibility(View.GONE);
                } else {
                    seeAll.setVisibility(View.VISIBLE);
                }

                // A vertical template becomes a grid with getSpanCount columns, with the cast
                // dropping any fraction. A horizontal template becomes a single row scrolling
                // sideways. A span count below 1 makes GridLayoutManager throw, and the catch
                // absorbs it.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(),
                        template.isVertical() ? (int) template.getSpanCount() : 1,
                        template.isVertical() ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL,
                        false);
                itemsRecyclerView.setLayoutManager(layoutManager);

                // Arguments in order are the context, the items, the width fraction, the flag the
                // item adapter calls circular (true when horizontal), its priceStyle (from
                // isCircular), hideCard and the item cap. The cap is twice the span count, so a
                // 3-column vertical grid shows 6 items. A horizontal row gets a cap of 2, but its
                // circular flag makes the item adapter show every item, each sized to a fraction
                // of the screen width.
                final HomeTemplateItemAdapter adapter = new HomeTemplateItemAdapter(
                        itemView.getContext(),
                        template.getTemplateItems(),
                        template.getPerItemPercent(),
                    /*if vertical layout no need for horizontal padding*/
                        !template.isVertical(),
                        template.isCircular(),
                        template.shouldHideCard(),
                        layoutManager.getSpanCount() * 2);
                itemsRecyclerView.setAdapter(adapter);
                // Pairs the inner item position with this row's position so the outer listener can
                // locate both.
                adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        if (nestedItemClickListener == null) return;
                        nestedItemClickListener.onItemClick(view, getAdapterPosition(), position);
                    }
                });

                // Checked because a rebind of this non-recycled holder would otherwise stack
                // another decoration. A template with exactly one item and no heading gets no
                // decoration at all.
                if (itemsRecyclerView.getItemDecorationCount() == 0) {
                    // Don't add item decoration for a single item card without heading
                    if (template.getTemplateItems().size() != 1 || !TextUtils.isEmpty(template.getHeading())) {
                        itemsRecyclerView.addItemDecoration(template.getItemDecoration());
                    }
                }

                // The row layout's root must be a CardView. A hidden card gets zero elevation and
                // a transparent background; a shown card gets the shared white colour and 2dp
                // elevation.
                CardView cardHolder = (CardView) itemView;
                if (template.shouldHideCard()) {
                    cardHolder.setCardElevation(0f);
                    cardHolder.setCardBackgroundColor(hiddenCardColor);
                } else {
                    cardHolder.setCardElevation(cardElevation);
                    cardHolder.setCardBackgroundColor(cardColor);
                }
                // The view-all bar appears only for vertical grids holding more items than the
                // cap. For example, 8 items in a 3-column grid against a cap of 6 show it, while 6
                // or fewer hide it. Horizontal rows never show it, since they list every item.
                if (!template.isVertical()) {
                    viewAllHolder.setVisibility(View.GONE);
                } else {
                    if (template.getTemplateItems().size() > adapter.getItemsToShow()) {
                        viewAllHolder.setVisibility(View.VISIBLE);
                    } else {
                        viewAllHolder.setVisibility(View.GONE);
                    }
                }
                // Replaces the listener set in the constructor. A tap on the bar then expands the
                // nested list to all items and hides the bar, instead of reaching
                // itemClickListener. The captured adapter is the one created in this bind.
                viewAllHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            adapter.showAll();
                            viewAllHolder.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onClick(View view) {
            // Forwards heading and background taps with the row's current adapter position.
            if (itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }

    }

    /**
     * Holder for type-2 templates: a tappable background image behind a horizontal strip of
     * template items.
     */
    public class TemplateTwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView backgroundImage;
        private RecyclerView itemsRecyclerView;

        TemplateTwoViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            backgroundImage = itemView.findViewById(R.id.iv_background);
            itemsRecyclerView = itemView.findViewById(R.id.rv_items);
            // The layout manager, fixed size and a 16dp first-item padding decoration are set once
            // here. Since the constructor runs once per holder, rebinds cannot stack the
            // decoration.
            itemsRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            itemsRecyclerView.setHasFixedSize(true);
            itemsRecyclerView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(itemView.getContext(), 16)));
            backgroundImage.setOnClickListener(this);
        }

        void bindData() {
            HomeTemplateTwo template;
            try {
                template = (HomeTemplateTwo) templates.get(getAdapterPosition());
                // Loads the background image from its URL, showing a placeholder drawable until it
                // arrives.
                Picasso.with(itemView.getContext()).load(template.getBackgroundImage()).
                        placeholder(R.drawable.image_placeholder).
                        into(backgroundImage);

                // Items always use the hidden-card style, and the cap is 1. The circular flag is
                // true only for a width fraction strictly between 0 and 1. With 0.4, every item
                // shows at 40% of the content width; with 0 or 1, the item adapter caps the strip
                // at its first item.
                final HomeTemplateItemAdapter adapter = new HomeTemplateItemAdapter(
                        itemView.getContext(),
                        template.getTemplateItems(),
                        template.getPerItemPercent(),
                        template.getPerItemPercent() > 0f && template.getPerItemPercent() < 1f,
                        false,
                        true,
                        1);
                itemsRecyclerView.setAdapter(adapter);
                // As in type 1, the outer listener receives this row's position together with the
                // tapped strip item's position.
                adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        if (nestedItemClickListener == null) return;
                        nestedItemClickListener.onItemClick(view, getAdapterPosition(), position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Holder for type-3 deal templates: a heading over a grid or row of products.
     */
    public class TemplateProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView heading;
        private RecyclerView itemsRecyclerView;

        TemplateProductViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            heading = itemView.findViewById(R.id.tv_heading);
            itemsRecyclerView = itemView.findViewById(R.id.rv_items);
            itemsRecyclerView.setHasFixedSize(true);
            heading.setOnClickListener(this);
        }

        void bindData() {
            HomeTemplateDeal template;
            try {
                template = (HomeTemplateDeal) templates.get(getAdapterPosition());
                // Set directly, without hiding the heading when it is empty as type 1 does.
                heading.setText(template.getHeading());

                // Same rule as type 1: a vertical template gives a grid of getSpanCount columns,
                // and a horizontal one gives a single sideways row.
                int orientation = template.isVertical() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
                int spanCount = template.isVertical() ? (int) template.getSpanCount() : 1;
                itemsRecyclerView.setLayoutManager(new GridLayoutManager(
                        itemView.getContext(),
                        spanCount,
                        orientation,
                        false));
                // Added only on the first bind of this non-recycled holder, using the outer
                // adapter's context for the 16dp conversion.
                if (itemsRecyclerView.getItemDecorationCount() == 0) {
                    itemsRecyclerView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(context, 16)));
                }
                // Products come from getDealTemplateItems. The horizontal flag is the inverse of
                // isVertical, and the count argument is twice the span count.
                HomeProductTemplateItemAdapter productItemAdapter = new HomeProductTemplateItemAdapter(itemView.getContext(), template.getDealTemplateItems(), !template.isVertical(), spanCount * 2);
                itemsRecyclerView.setAdapter(productItemAdapter);
                productItemAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        if (nestedItemClickListener == null) return;
                        nestedItemClickListener.onItemClick(view, getAdapterPosition(), position);
                    }
                });
                // Same card styling as type 1: transparent with no elevation when hidden, white
                // with 2dp elevation otherwise.
                CardView cardHolder = (CardView) itemView;
                if (template.shouldHideCard()) {
                    cardHolder.setCardElevation(0f);
                    cardHolder.setCardBackgroundColor(hiddenCardColor);
                } else {
                    cardHolder.setCardElevation(cardElevation);
                    cardHolder.setCardBackgroundColor(cardColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Inflated for template type 0 and for any type without its own layout; binding leaves it as
     * inflated.
     */
    public class TemplateFallbackViewHolder extends RecyclerView.ViewHolder {
        TemplateFallbackViewHolder(View itemView) {
            super(itemView);
        }

        void bindData() {

        }
    }
}
