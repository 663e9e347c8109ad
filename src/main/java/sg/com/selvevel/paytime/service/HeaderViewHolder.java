/*
 * Holds a RecyclerView header row and looks up its title TextView once at construction, so later
 * binding reuses the reference.
 */
package sg.com.selvevel.paytime.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import sg.com.selvevel.paytime.R;

class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView txtTitle;

    public HeaderViewHolder(View view) {
        super(view);
        txtTitle = view.findViewById(R.id.txt_title);
    }
}
