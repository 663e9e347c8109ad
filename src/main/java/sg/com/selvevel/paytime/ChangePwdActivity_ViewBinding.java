/*
 * Connects ChangePwdActivity's three password fields and change button to views in its layout, and
 * sends clicks on that button to changePassword. The constructor finds each required view by id
 * under a root view and throws, quoting the field description, if one is missing or of another
 * type. unbind detaches the listener and nulls the fields; it may run once, on the UI thread.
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

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View viewChangePwd;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // The window's decor view is the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target._currentPwdText = Utils.findRequiredViewAsType(source, R.id.input_current_pwd, "field '_currentPwdText'", EditText.class);
    target._newPwdText = Utils.findRequiredViewAsType(source, R.id.input_new_pwd, "field '_newPwdText'", EditText.class);
    target._confirmPwdText = Utils.findRequiredViewAsType(source, R.id.input_confirm_pwd, "field '_confirmPwdText'", EditText.class);
    // One lookup serves both the field and the click listener; the view is kept in viewChangePwd
    // so unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.btn_change_pwd, "field '_changePwdButton' and method 'changePassword'");
    target._changePwdButton = Utils.castView(view, R.id.btn_change_pwd, "field '_changePwdButton'", Button.class);
    viewChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._currentPwdText = null;
    target._newPwdText = null;
    target._confirmPwdText = null;
    target._changePwdButton = null;

    viewChangePwd.setOnClickListener(null);
    viewChangePwd = null;
  }
}
