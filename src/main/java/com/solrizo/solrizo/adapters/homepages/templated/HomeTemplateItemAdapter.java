/*
 * Binds template items into cards with an image, an optional title and description, and an
 * optional sale countdown, for both type-1 and type-2 home rows. Construction fixes the width
 * fraction, layout flags, item cap and screen content width. When the flag named circular is set,
 * onCreateViewHolder sizes each card to that fraction of the content width and getItemCount lists
 * every item. Otherwise the count stays capped until showAll expands it. Each bind loads the
 * image, toggles the text views, styles the image through applyItemBackground and replaces the
 * holder's countdown timer.
 */
package com.solrizo.solrizo.adapters.homepages.templated;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import models.responsemodel.homepage.template.TemplateItem;

public class HomeTemplateItemAdapter extends RecyclerView.Adapter<HomeTemplateItemAdapter.ViewHolder> {

    /**
     * HomeAdapter compares the template's item count against this cap to decide whether its
     * view-all bar is needed.
     */
    public int getItemsToShow() {
        return itemsToShow;
    }

    private final int itemsToShow;
    private Context context;
    private List<TemplateItem> items;
    private final boolean circular;
    private boolean priceStyle;
    private int circularPadding;
    private final boolean hideCard;
    /**
     * Fraction of contentWidth each card takes when the circular flag is set, fixed by
     * computeItemScale.
     */
    private final float itemScale;
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * Screen width minus the content_spacing dimension, in pixels. For example, a 1080px screen
     * with 32px of spacing gives 1048.
     */
    private int contentWidth;
    private int itemPadding;
    /**
     * Set only by showAll and never cleared. A fresh adapter from the next HomeAdapter bind starts
     * collapsed again.
     */
    private boolean viewAllExpanded;

    HomeTemplateItemAdapter(Context context, List<TemplateItem> items, float itemScaleFactor, boolean circular, boolean priceStyle, boolean hideCard, int itemsToShow) {
        this.itemsToShow = itemsToShow;
        this.context = context;
        this.items = items;
        this.itemScale = computeItemScale(items, itemScaleFactor);
        this.circular = circular;
        this.priceStyle = priceStyle;
        this.circularPadding = (int) context.getResources().getDimension(R.dimen.home_circular_item_padding);
        this.hideCard = hideCard;
        // Screen-dependent sizes are computed once here, so cards keep one width for the adapter's
        // lifetime.
        contentWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.content_spacing));
        itemPadding = (int) Utility.dipToPixels(context, 16f);
    }

    /**
     * A null list or a single item takes the full width (1). Otherwise a factor strictly between 0
     * and 1 is used as given, and anything else, such as 0 or 1.2, falls back to 0.86.
     */
    private float computeItemScale(List<TemplateItem> items, float itemScaleFactor) {
        if (items == null) return 1f;
        try {
            if (items.size() == 1) return 1f; //Item spans full width if only one item.
        } catch (Exception e) {
            e.printStackTrace();
            return 0.86f;
        }
        if (itemScaleFactor > 0 && itemScaleFactor < 1)
            return itemScaleFactor;
        return 0.86f;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * notifyDataSetChanged makes RecyclerView re-read getItemCount, which now returns every item.
     */
    void showAll() {
        try {
            viewAllExpanded = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_template_one_item, parent, false);
        // Sizing happens at creation because it depends only on adapter-wide values; with
        // contentWidth 1048 and a scale of 0.86, a card is 901px wide. Top and bottom padding is
        // itemPadding unless the card is hidden. The right edge gets half of itemPadding as a gap
        // between cards, and a lone item gets none.
        if (circular) {
            view.getLayoutParams().width = (int) (contentWidth * itemScale);
            int itemHorizontalOffset = hideCard ? 0 : itemPadding;
            view.setPadding(0, itemHorizontalOffset, items.size() == 1 ? 0 : itemPadding / 2, itemHorizontalOffset);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            final TemplateItem item = items.get(position);
            String imageUrl = item.getImageUrl();
            // A URL ending in .gif loads through Glide; anything else loads through Picasso with
            // placeholder and error drawables. A null URL throws here, and the catch skips the
            // rest of the bind.
            if (!imageUrl.isEmpty() && imageUrl.endsWith(".gif")) {
                Glide.with(context).load(imageUrl).into(holder.image);
            } else {
                Picasso.with(context).load(imageUrl).
                        placeholder(R.drawable.image_placeholder_home).
                        error(R.drawable.image_placeholder_home).
                        into(holder.image);
            }
            if (TextUtils.isEmpty(item.getTitle())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.getTitle());
            }

            if (TextUtils.isEmpty(item.getDescription())) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(item.getDescription());
            }
            applyItemBackground(holder.image);

            // Sale countdown timer
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
                holder.countDownTimer = null;
            }
            // Hidden by default, so items without an active sale, or whose dates fail to parse,
            // show no timer.
            holder.saleTimer.setVisibility(View.GONE);
            if (item.getCfSale() != null && item.getCfSale().getActive()){

                String saleStartTime = item.getCfSale().getStartDateString();
                String saleEndTime = item.getCfSale().getEndDateString();
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

               // Both dates use the dd-MM-yyyy HH:mm:ss pattern in the device's default time zone.
               // A malformed string throws ParseException, which the outer catch handles, leaving
               // the timer hidden.
               Date saleStartDate =  sdf1.parse(saleStartTime);
               Date saleEndDate = sdf1.parse(saleEndTime);

                Date currentTime = new Date();

                SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd:HH:mm:ss");
                dateFormat1.setTimeZone(TimeZone.getTimeZone("IST"));

                final TextView timer = holder.saleTimer;

                //compareTo method returns -1,0,1
                if(saleStartDate. compareTo(currentTime) < 0) { // Sale is live

                    timer.setVisibility(View.VISIBLE);
                    // While the sale is live, the view returned by getRootView is made clickable;
                    // before the start it is made non-clickable.
                    timer.getRootView().setClickable(true);

                    //get timer difference
                    long diff = millisBetween(currentTime, saleEndDate);
                    // Ticks every second, and each tick rewrites the text. For example, 90061000
                    // ms left gives the countdown part 1d 1h 1m 1s.
                    holder.countDownTimer = new CountDownTimer(diff, 1000) {

                        public void onTick(long millisUntilFinished) {
                            timer.setTextSize(20);
                            timer.setText("Sale ends in " + formatCountdown(millisUntilFinished) + " !");
                        }

                        public void onFinish() {
                            timer.setText("Sale just ended");
                        }

                    }.start();
                }


                else if(saleStartDate. compareTo(currentTime) > 0) { // Sale will go live at some point
                  timer.setVisibility(View.VISIBLE);
                  timer.getRootView().setClickable(false);

                    // The same countdown, aimed at the start time. When it finishes, the text
                    // switches to "Sale is live now" without a rebind.
                    long diff = millisBetween(currentTime, saleStartDate);
                    holder.countDownTimer = new CountDownTimer(diff, 1000) {

                        public void onTick(long millisUntilFinished) {
                            timer.setTextSize(20);
                            timer.setText("Sale starts in " + formatCountdown(millisUntilFinished) + " !");
                        }

                        public void onFinish() {
                            timer.setText("Sale is live now");
                        }

                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Peels whole days, hours, minutes and seconds off in turn. Days appear only when positive,
     * the other units always, each followed by a space, so 3723000 ms gives "1h 2m 3s ".
     */
    private String formatCountdown(long milliseconds) {
        String output = "";
        long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
        milliseconds -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        output += days > 0 ? (days+"d ") : "";
        output += (hours)+"h ";
        output += (minutes)+"m ";
        output += (seconds)+"s ";
        return output;
    }

    /**
     * Positive when d2 is later than d1, negative when it is earlier.
     */
    private long millisBetween(Date d1, Date d2) {
        return d2.getTime() - d1.getTime();
    }

    /**
     * A shown card uses background_home_item with no padding and no elevation. A hidden card with
     * priceStyle uses price_store_item_background, padded by circularPadding on every side. A
     * hidden card without priceStyle uses background_home_item unpadded. Both hidden styles get an
     * elevation of 2 pixels, applied only on Lollipop and later.
     */
    private void applyItemBackground(ImageView image) {
        try {
            int elevation = 2;
            if (!hideCard) {
                image.setBackgroundResource(R.drawable.background_home_item);
                image.setPadding(0, 0, 0, 0);
                elevation = 0;
            } else if (priceStyle) {
                image.setBackgroundResource(R.drawable.price_store_item_background);
                image.setPadding(circularPadding, circularPadding, circularPadding, circularPadding);
            } else {
                image.setBackgroundResource(R.drawable.background_home_item);
                image.setPadding(0, 0, 0, 0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                image.setElevation(elevation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, 10 items with a cap of 6 give 6 until showAll, then 10. With the circular flag,
     * all 10 show from the start.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else if (circular || viewAllExpanded) {
            return items.size();
        } else {
            return items.size() > itemsToShow ? itemsToShow : items.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView title, description;
        private TextView saleTimer;
        /**
         * Held per holder so the next bind can cancel it.
         */
        private CountDownTimer countDownTimer;


        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item);
            title = itemView.findViewById(R.id.tv_item_title);
            description = itemView.findViewById(R.id.tv_item_description);
            saleTimer= itemView.findViewById(R.id.sale_timer);
            saleTimer.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clips the image to its outline, which follows the background drawable set in
                // applyItemBackground; this call exists only from Lollipop on.
                image.setClipToOutline(true);
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) return;
            // Reports the position within this adapter; HomeAdapter's wrapper pairs it with the
            // row position.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
