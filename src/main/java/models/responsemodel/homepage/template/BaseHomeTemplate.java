/*
 * Contract every home template exposes: its item list and a RecyclerView item decoration.
 */
package models.responsemodel.homepage.template;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public interface BaseHomeTemplate {
    List<TemplateItem> getTemplateItems();
    RecyclerView.ItemDecoration getItemDecoration();
}
