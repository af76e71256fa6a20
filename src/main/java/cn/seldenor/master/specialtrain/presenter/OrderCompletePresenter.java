/*
 * Presenter for SpecialOrderCompleteActivity that adds nothing beyond what BasePresenter provides.
 */
package cn.seldenor.master.specialtrain.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.master.specialtrain.ui.activity.SpecialOrderCompleteActivity;

public class OrderCompletePresenter extends BasePresenter<SpecialOrderCompleteActivity> {
}
