/*
 * Wires the activity's layout views into its fields and sends their clicks to its single onClick
 * handler, in the binder shape ButterKnife expects. bind looks up each id in source through the
 * Finder, casts the view to the field's declared type and stores it on target. Ten of the sixteen
 * views also get a DebouncingOnClickListener that forwards to target.onClick. unbind clears the
 * same sixteen fields, so it is only meaningful after bind, and bind must run before any code
 * reads these fields.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.qunaerdriver.R;

/**
 * T is bounded to DriverAuthNext2Aty so bind and unbind can read and write the activity's
 * package-private view fields directly.
 */
public class DriverAuthNext2Aty$$ViewBinder<T extends DriverAuthNext2Aty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each findRequiredView it holds the found view,
    // which is the same object that gets the click listener and, after casting, goes into the
    // field.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source; the last
    // argument is only the text for that error, naming the field and, where a listener follows,
    // the method too.
    view = finder.findRequiredView(source, R.id.driver_auth_next_ramark, "field 'driverAuthNextRamark'");
    target.driverAuthNextRamark = finder.castView(view, R.id.driver_auth_next_ramark, "field 'driverAuthNextRamark'");
    view = finder.findRequiredView(source, R.id.upload_image_xxz_home, "field 'uploadImageXxzHome' and method 'onClick'");
    target.uploadImageXxzHome = finder.castView(view, R.id.upload_image_xxz_home, "field 'uploadImageXxzHome'");
    // The debouncing listener ignores a further click until the previous one has been handled, so
    // a quick double tap does not open two camera screens or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which tells the views apart by getId, so
        // the set of ids wired here must match the cases handled there.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_image_sybxd, "field 'uploadImageSybxd' and method 'onClick'");
    target.uploadImageSybxd = finder.castView(view, R.id.upload_image_sybxd, "field 'uploadImageSybxd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_image_jszgz, "field 'uploadImageJszgz' and method 'onClick'");
    target.uploadImageJszgz = finder.castView(view, R.id.upload_image_jszgz, "field 'uploadImageJszgz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_image_caryyz, "field 'uploadImageCaryyz' and method 'onClick'");
    target.uploadImageCaryyz = finder.castView(view, R.id.upload_image_caryyz, "field 'uploadImageCaryyz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.driver_auth_next_updatequ, "field 'driverAuthNextUpdatequ' and method 'onClick'");
    target.driverAuthNextUpdatequ = finder.castView(view, R.id.driver_auth_next_updatequ, "field 'driverAuthNextUpdatequ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click case in the activity only get their field set; no listener is attached.
    view = finder.findRequiredView(source, R.id.owner_auth_name, "field 'ownerAuthName'");
    target.ownerAuthName = finder.castView(view, R.id.owner_auth_name, "field 'ownerAuthName'");
    view = finder.findRequiredView(source, R.id.nitial_car_brand, "field 'nitialCarBrand' and method 'onClick'");
    target.nitialCarBrand = finder.castView(view, R.id.nitial_car_brand, "field 'nitialCarBrand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cars_displacement, "field 'carsDisplacement'");
    target.carsDisplacement = finder.castView(view, R.id.cars_displacement, "field 'carsDisplacement'");
    view = finder.findRequiredView(source, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate' and method 'onClick'");
    target.nitialAccreditationDate = finder.castView(view, R.id.nitial_accreditation_date, "field 'nitialAccreditationDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.owner_auth_engine, "field 'ownerAuthEngine'");
    target.ownerAuthEngine = finder.castView(view, R.id.owner_auth_engine, "field 'ownerAuthEngine'");
    view = finder.findRequiredView(source, R.id.owner_auth_carriage, "field 'ownerAuthCarriage'");
    target.ownerAuthCarriage = finder.castView(view, R.id.owner_auth_carriage, "field 'ownerAuthCarriage'");
    view = finder.findRequiredView(source, R.id.driver_auth_commit, "field 'driverAuthCommit' and method 'onClick'");
    target.driverAuthCommit = finder.castView(view, R.id.driver_auth_commit, "field 'driverAuthCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hecheng, "field 'hecheng' and method 'onClick'");
    target.hecheng = finder.castView(view, R.id.hecheng, "field 'hecheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_driver_auth, "field 'llDriverAuth'");
    target.llDriverAuth = finder.castView(view, R.id.ll_driver_auth, "field 'llDriverAuth'");
    view = finder.findRequiredView(source, R.id.upload_image_xxz_back, "field 'uploadImageXxzBack' and method 'onClick'");
    target.uploadImageXxzBack = finder.castView(view, R.id.upload_image_xxz_back, "field 'uploadImageXxzBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the sixteen fields bind set; the listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.driverAuthNextRamark = null;
    target.uploadImageXxzHome = null;
    target.uploadImageSybxd = null;
    target.uploadImageJszgz = null;
    target.uploadImageCaryyz = null;
    target.driverAuthNextUpdatequ = null;
    target.ownerAuthName = null;
    target.nitialCarBrand = null;
    target.carsDisplacement = null;
    target.nitialAccreditationDate = null;
    target.ownerAuthEngine = null;
    target.ownerAuthCarriage = null;
    target.driverAuthCommit = null;
    target.hecheng = null;
    target.llDriverAuth = null;
    target.uploadImageXxzBack = null;
  }
}
