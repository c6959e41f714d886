/*
 * Shows one ImageView page per HomeTemplate in a ViewPager, loading the image of that template's
 * first item with Picasso and a placeholder. instantiateItem stores that first item as the page's
 * tag, and onClick reads the tag back when a page is tapped. The page count is read straight from
 * the templates list on each call.
 */
package com.solrizo.solrizo.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.AppExitDialogListener;

import java.util.List;

import models.responsemodel.homepage.template.HomeTemplate;
import models.responsemodel.homepage.template.TemplateItem;

/**
 * Exit dialog adapter.
 */
public class ExitDialogImageAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Together with imageUrl, this is overwritten on every instantiateItem call, so it holds the
     * values of the last page built, which may not be the visible page.
     */
    private TemplateItem templateItem = null;
    private String imageUrl;
    private List<HomeTemplate> templates;
    private final Context context;
    private AppExitDialogListener listener;

    /**
     * Instantiates a new Exit dialog image adapter.
     *
     * @param context   the context
     * @param templates the templates
     * @param listener  the listener
     */
    public ExitDialogImageAdapter(Context context, List<HomeTemplate> templates, AppExitDialogListener listener) {
        this.context = context;
        this.templates = templates;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the ImageView itself, as returned by instantiateItem, so plain
        // equality is enough.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageView imageView = new ImageView(context);

        // Reset for each page, so a template with no items does not reuse the URL of the page
        // built before it.
        imageUrl = null;

        // When a template has no items, no tag is set, and a tap on that page hands null to
        // onOfferClicked.
        if (templates.get(position).getTemplateItems().size() > 0) {
            templateItem = templates.get(position).getTemplateItems().get(0);
            imageUrl = templateItem.getImageUrl();
            imageView.setTag(templateItem);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.image_placeholder).into(imageView);
        // Index 0 puts the new page first among the container's children.
        container.addView(imageView, 0);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem always returns an ImageView.
        container.removeView((ImageView) object);
    }

    @Override
    public void onClick(View view) {
        // The cancel is reported before the offer, and onClick hands over the item stored on the
        // tapped page by instantiateItem.
        listener.onExitCancel();
        listener.onOfferClicked((TemplateItem) view.getTag());
    }
}
