/* Stand-in for the sectionedrecyclerviewadapter library (not served here): only what HistoryFragment and HistorySection call. */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** One section of the list: a header, its items and a footer, each from its own layout. */
public abstract class StatelessSection {
    final int headerResourceId;
    final int footerResourceId;
    final int itemResourceId;

    /**
     * Has no visibility or loading states, unlike the library's sections.
     */
    public StatelessSection(int headerResourceId, int footerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.footerResourceId = footerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getFooterViewHolder(View view);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder);
}
