/*
 * Wires the views of DriverAuth2Aty's layout into its fields and sends their clicks to its single
 * onClick method. bind looks up each id in source through the ButterKnife Finder, casts the view
 * to the field's type and assigns it. Nine of the views also get a DebouncingOnClickListener that
 * forwards to target.onClick. unbind clears the same fourteen fields, so it is meant to follow a
 * bind on the same target.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * The type parameter lets the binder fill package-visible fields of DriverAuth2Aty, or of a
 * subclass, directly, without reflection.
 */
public class DriverAuth2Aty$$ViewBinder<T extends DriverAuth2Aty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The remark text has no click handler; only the image slots, pickers and the next button do.
    view = finder.findRequiredView(source, R.id.driver_auth_remark, "field 'driverAuthRemark'");
    target.driverAuthRemark = finder.castView(view, R.id.driver_auth_remark, "field 'driverAuthRemark'");
    view = finder.findRequiredView(source, R.id.authentication_identity_card_zm, "field 'authenticationIdentityCardZm' and method 'onClick'");
    target.authenticationIdentityCardZm = finder.castView(view, R.id.authentication_identity_card_zm, "field 'authenticationIdentityCardZm'");
    // The debouncing listener drops rapid repeat taps, so a double tap opens at most one camera or
    // picker per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same target.onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_identity_card_fm, "field 'authenticationIdentityCardFm' and method 'onClick'");
    target.authenticationIdentityCardFm = finder.castView(view, R.id.authentication_identity_card_fm, "field 'authenticationIdentityCardFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_licence_zm, "field 'authenticationLicenceZm' and method 'onClick'");
    target.authenticationLicenceZm = finder.castView(view, R.id.authentication_licence_zm, "field 'authenticationLicenceZm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_licence_fm, "field 'authenticationLicenceFm' and method 'onClick'");
    target.authenticationLicenceFm = finder.castView(view, R.id.authentication_licence_fm, "field 'authenticationLicenceFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name field is editable text and needs no click handler.
    view = finder.findRequiredView(source, R.id.driver_auth_relaname, "field 'driverAuthRelaname'");
    target.driverAuthRelaname = finder.castView(view, R.id.driver_auth_relaname, "field 'driverAuthRelaname'");
    view = finder.findRequiredView(source, R.id.nitial_accreditation_gender, "field 'nitialAccreditationGender' and method 'onClick'");
    target.nitialAccreditationGender = finder.castView(view, R.id.nitial_accreditation_gender, "field 'nitialAccreditationGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nitial_accreditation_age, "field 'nitialAccreditationAge' and method 'onClick'");
    target.nitialAccreditationAge = finder.castView(view, R.id.nitial_accreditation_age, "field 'nitialAccreditationAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nitial_accreditation_city, "field 'nitialAccreditationCity' and method 'onClick'");
    target.nitialAccreditationCity = finder.castView(view, R.id.nitial_accreditation_city, "field 'nitialAccreditationCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // card and the driving licence field are bound as fields only, so tapping them does nothing
    // here.
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.driver_auth_driving_licence, "field 'driverAuthDrivingLicence'");
    target.driverAuthDrivingLicence = finder.castView(view, R.id.driver_auth_driving_licence, "field 'driverAuthDrivingLicence'");
    view = finder.findRequiredView(source, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate' and method 'onClick'");
    target.nitialAccreditationDate = finder.castView(view, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next button goes through the same debounced path, which limits repeated submissions from
    // quick taps.
    view = finder.findRequiredView(source, R.id.driver_auth_next, "field 'driverAuthNext' and method 'onClick'");
    target.driverAuthNext = finder.castView(view, R.id.driver_auth_next, "field 'driverAuthNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The outer layout is bound only as a field.
    view = finder.findRequiredView(source, R.id.ll_authentication, "field 'llAuthentication'");
    target.llAuthentication = finder.castView(view, R.id.ll_authentication, "field 'llAuthentication'");
  }

  @Override
  public void unbind(T target) {
    target.driverAuthRemark = null;
    target.authenticationIdentityCardZm = null;
    target.authenticationIdentityCardFm = null;
    target.authenticationLicenceZm = null;
    target.authenticationLicenceFm = null;
    target.driverAuthRelaname = null;
    target.nitialAccreditationGender = null;
    target.nitialAccreditationAge = null;
    target.nitialAccreditationCity = null;
    target.card = null;
    target.driverAuthDrivingLicence = null;
    target.nitialAccreditationDate = null;
    target.driverAuthNext = null;
    target.llAuthentication = null;
  }
}
