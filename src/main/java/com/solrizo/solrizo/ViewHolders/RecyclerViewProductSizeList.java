/*
 * Holds one size cell of the product page size list, looking up its size label and its surrounding
 * container once so an adapter can set text and click handling on each bind.
 */
package com.solrizo.solrizo.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrizo.solrizo.R;

public class RecyclerViewProductSizeList extends RecyclerView.ViewHolder {

    public TextView tv_size;
    public LinearLayout ll_size;

    public RecyclerViewProductSizeList(View itemView) {
        super(itemView);
        tv_size = (TextView) itemView.findViewById(R.id.tv_size_product_page);
        ll_size = (LinearLayout) itemView.findViewById(R.id.ll_size_product_page);
    }

}
