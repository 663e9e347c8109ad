/*
 * Connects the forgot-password screen: the email field and send button go into ForgotPwdActivity's
 * fields, a send click calls forgotPassword and a login-link click calls loginLink. Both listeners
 * debounce, ignoring extra clicks until the main thread has handled the first. unbind clears
 * fields and listeners and may run only once.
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

public class ForgotPwdActivity_ViewBinding implements Unbinder {
  private ForgotPwdActivity target;

  private View viewLogin;

  private View viewSend;

  @UiThread
  public ForgotPwdActivity_ViewBinding(ForgotPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
    this.target = target;

    View view;
    target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_emailText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field '_sendButton' and method 'forgotPassword'");
    target._sendButton = Utils.castView(view, R.id.btn_send, "field '_sendButton'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    // The login link has no field, only a click handler, so the view is found but never cast.
    view = Utils.findRequiredView(source, R.id.link_login, "method 'loginLink'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdActivity target = this.target;
    // A second call throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._emailText = null;
    target._sendButton = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
