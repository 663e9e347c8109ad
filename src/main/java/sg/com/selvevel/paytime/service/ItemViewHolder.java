/*
 * Holds one RecyclerView list row, looking up its office and time TextViews once at construction.
 * It keeps the root view for row-level handling such as clicks.
 */
package sg.com.selvevel.paytime.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import sg.com.selvevel.paytime.R;

class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView txtOffice;
    public final TextView txtTime;

    public ItemViewHolder(View view) {
        super(view);
        rootView = view;
        txtOffice = view.findViewById(R.id.txt_office);
        txtTime = view.findViewById(R.id.txt_time);
    }
}
