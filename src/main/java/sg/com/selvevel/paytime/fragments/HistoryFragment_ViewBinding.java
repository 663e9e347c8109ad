/*
 * Wires HistoryFragment to its layout. The constructor finds the list, the date label and both
 * chevron image views in the given root view and assigns them to the fragment's fields. It also
 * routes chevron clicks to previousButtonClick and nextButtonClick. unbind reverses this by
 * clearing the fields and listeners, and it can succeed only once.
 */
package sg.com.selvevel.paytime.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.com.selvevel.paytime.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * Kept so that unbind can detach the previous-week click listener from the same view.
   */
  private View view2131689743;

  private View view2131689745;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from the layout, with the quoted field
    // name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imv_prev, "field 'imvPrev' and method 'previousButtonClick'");
    target.imvPrev = Utils.castView(view, R.id.imv_prev, "field 'imvPrev'", ImageView.class);
    view2131689743 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap moves only one week.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousButtonClick();
      }
    });
    target.txtRangeDate = Utils.findRequiredViewAsType(source, R.id.txt_range_date, "field 'txtRangeDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imv_next, "field 'imvNext' and method 'nextButtonClick'");
    target.imvNext = Utils.castView(view, R.id.imv_next, "field 'imvNext'", ImageView.class);
    view2131689745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imvPrev = null;
    target.txtRangeDate = null;
    target.imvNext = null;

    view2131689743.setOnClickListener(null);
    view2131689743 = null;
    view2131689745.setOnClickListener(null);
    view2131689745 = null;
  }
}
