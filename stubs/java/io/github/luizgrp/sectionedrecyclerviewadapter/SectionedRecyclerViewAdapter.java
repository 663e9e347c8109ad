/* Stand-in for the sectionedrecyclerviewadapter library (not served here): only what HistoryFragment and HistorySection call. */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Lays out each section as its header, its items, then its footer, in the order they were added. */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int FOOTER = 2;

    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            // Every section here always takes a header row and a footer row, even with no items,
            // and every section is counted. The library can also hide a section so that it takes
            // no rows at all, but this stub has no way to do that.
            count += section.getContentItemsTotal() + 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getContentItemsTotal() + 2;
            if (position < size) {
                int kind = position == 0 ? HEADER : position == size - 1 ? FOOTER : ITEM;
                return i * 3 + kind;
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 3);
        int kind = viewType % 3;
        int layout = kind == HEADER ? section.headerResourceId
                : kind == FOOTER ? section.footerResourceId : section.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return kind == HEADER ? section.getHeaderViewHolder(view)
                : kind == FOOTER ? section.getFooterViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections) {
            int size = section.getContentItemsTotal() + 2;
            if (position < size) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (position == size - 1) {
                    section.onBindFooterViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }
}
