/*
 * Connects the login screen: the username, password and login button views go into LoginActivity's
 * fields, a button click calls login and a forgot-password link click calls forgotPasswordLink.
 * Views are found by id under the given root, and a missing view or one of the wrong type throws
 * with the quoted description in the message. unbind nulls the fields and removes both listeners,
 * and may run only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewLogin;

  private View viewForgotPwd;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Roots the lookup at the window's decor view, so setContentView must run first, as
    // LoginActivity.onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target._usernameText = Utils.findRequiredViewAsType(source, R.id.input_username, "field '_usernameText'", EditText.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field '_loginButton' and method 'login'");
    target._loginButton = Utils.castView(view, R.id.btn_login, "field '_loginButton'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_forgot_pwd, "method 'forgotPasswordLink'");
    viewForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of working on cleared views.
    this.target = null;

    target._usernameText = null;
    target._passwordText = null;
    target._loginButton = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgotPwd.setOnClickListener(null);
    viewForgotPwd = null;
  }
}
