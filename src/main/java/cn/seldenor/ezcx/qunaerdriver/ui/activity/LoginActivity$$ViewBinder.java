/*
 * Attaches LoginActivity's annotated fields to views looked up by id in the inflated layout. It
 * also sends clicks from five of those views to the activity's single onClick method. bind must
 * run before the fields are read, and unbind clears them again.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;
import cn.seldenor.ezcx.qunaerdriver.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from source, and
        // castView converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'");
        target.userloginPhone = finder.castView(view, R.id.userlogin_phone, "field 'userloginPhone'");
        view = finder.findRequiredView(source, R.id.userlogin_password, "field 'userloginPassword'");
        target.userloginPassword = finder.castView(view, R.id.userlogin_password, "field 'userloginPassword'");
        view = finder.findRequiredView(source, R.id.passwordvisible, "field 'passwordvisible' and method 'onClick'");
        target.passwordvisible = finder.castView(view, R.id.passwordvisible, "field 'passwordvisible'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been released, so one quick double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // Like the other listeners, this one calls the same onClick, which tells the buttons apart
        // by view id.
        view = finder.findRequiredView(source, R.id.userlogin_forget, "field 'userloginForget' and method 'onClick'");
        target.userloginForget = finder.castView(view, R.id.userlogin_forget, "field 'userloginForget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
        target.usertloginCommit = finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onClick'");
        target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phonelogin, "field 'phonelogin' and method 'onClick'");
        target.phonelogin = finder.castView(view, R.id.phonelogin, "field 'phonelogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.userloginPhone = null;
        target.userloginPassword = null;
        target.passwordvisible = null;
        target.userloginForget = null;
        target.usertloginCommit = null;
        target.loginRegister = null;
        target.phonelogin = null;
    }
}
