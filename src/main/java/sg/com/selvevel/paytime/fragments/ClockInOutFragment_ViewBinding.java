/*
 * Connects ClockInOutFragment to its inflated layout: it looks up the button and two text views by
 * id, stores them in the fragment's fields and routes button clicks to clockInOut. unbind reverses
 * all of this and may run only once per binding.
 */
package sg.com.selvevel.paytime.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.com.selvevel.paytime.R;

public class ClockInOutFragment_ViewBinding implements Unbinder {
  private ClockInOutFragment target;

  /**
   * The button is kept here so unbind can still remove its click listener after the fragment's
   * field has been cleared.
   */
  private View view2131689742;

  @UiThread
  public ClockInOutFragment_ViewBinding(final ClockInOutFragment target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no such id, so a renamed or removed view
    // fails as soon as binding starts.
    view = Utils.findRequiredView(source, R.id.btn_check_inout, "field 'btnCheckInOut' and method 'clockInOut'");
    target.btnCheckInOut = Utils.castView(view, R.id.btn_check_inout, "field 'btnCheckInOut'", Button.class);
    view2131689742 = view;
    // The debouncing listener filters rapid repeat taps, so one quick double tap does not call
    // clockInOut twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockInOut();
      }
    });
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtOfficeName = Utils.findRequiredViewAsType(source, R.id.txt_office_name, "field 'txtOfficeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockInOutFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheckInOut = null;
    target.txtDate = null;
    target.txtOfficeName = null;

    view2131689742.setOnClickListener(null);
    view2131689742 = null;
  }
}
