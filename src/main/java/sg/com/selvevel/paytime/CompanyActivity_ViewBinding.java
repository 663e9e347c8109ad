/*
 * Connects CompanyActivity's fields and click handler to its views. The constructor looks up each
 * required view by id, casts it and assigns it to the matching field. It also routes
 * continue-button taps through a debouncing listener to checkCompanyCode. unbind nulls those
 * fields and detaches the listener.
 */
package sg.com.selvevel.paytime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyActivity_ViewBinding implements Unbinder {
  private CompanyActivity target;

  private View view2131689672;

  @UiThread
  public CompanyActivity_ViewBinding(CompanyActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyActivity_ViewBinding(final CompanyActivity target, View source) {
    this.target = target;

    View view;
    target._appURLText = Utils.findRequiredViewAsType(source, R.id.input_app_url, "field '_appURLText'", EditText.class);
    target._companyCodeText = Utils.findRequiredViewAsType(source, R.id.input_company_code, "field '_companyCodeText'", EditText.class);
    // Throws if the id is absent, with a description naming both the field and the method bound to
    // it.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field '_continueButton' and method 'checkCompanyCode'");
    target._continueButton = Utils.castView(view, R.id.btn_continue, "field '_continueButton'", Button.class);
    // Kept so unbind can remove the click listener from this button.
    view2131689672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkCompanyCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyActivity target = this.target;
    // Binding can be cleared only once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._appURLText = null;
    target._companyCodeText = null;
    target._continueButton = null;

    view2131689672.setOnClickListener(null);
    view2131689672 = null;
  }
}
