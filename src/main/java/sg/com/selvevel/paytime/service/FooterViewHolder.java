/*
 * Wraps a RecyclerView footer row and exposes its root view as rootView, without any child view
 * lookups.
 */
package sg.com.selvevel.paytime.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public FooterViewHolder(View view) {
        super(view);
        rootView = view;
    }
}
