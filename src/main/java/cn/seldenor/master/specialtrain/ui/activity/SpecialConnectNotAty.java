/*
 * Shown when the driver cannot reach the passenger. Commit asks the presenter to cancel the order
 * from the "orderId" extra (0 if it is absent), with an empty reason. On success,
 * onCancelOrderSuccess closes the shared web socket and then runs the same
 * ActivityController.finishIgnoreTag call used elsewhere. The other button only closes this
 * screen.
 */
package cn.seldenor.master.specialtrain.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityController;
import cn.seldenor.ezcx.client.apublic.utils.OkhttpWebSocketUtil2;
import cn.seldenor.master.specialtrain.R;
import cn.seldenor.master.specialtrain.presenter.ConnectNotPresenter;

public class SpecialConnectNotAty extends BaseActivity<SpecialConnectNotAty, ConnectNotPresenter> implements View.OnClickListener {


    Button btnEvaluateCommit;
    Button btnEvaluateLater;

    int orderId;


    @Override
    protected void initView() {
        super.initView();


        btnEvaluateCommit = findViewById(R.id.btn_evaluate_commit);
        btnEvaluateLater = findViewById(R.id.btn_evaluate_later);

        btnEvaluateCommit.setOnClickListener(this);
        btnEvaluateLater.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        orderId=getIntent().getIntExtra("orderId",0);

    }

    @Override
    protected ConnectNotPresenter initPresenter() {
        return new ConnectNotPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.special_activity_can_not_connect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_evaluate_commit) {

            mPresenter.cancelOrder(orderId,"");

        } else if (view.getId() == R.id.btn_evaluate_later) {
            finish();
        }

    }

    public void onCancelOrderSuccess() {
        // The socket is closed before the activities are finished.
        OkhttpWebSocketUtil2.getInstance().onClose();

        ActivityController.finishIgnoreTag("cn.seldenor.ezcx.qunaerdriver.ui.activity.SpecialActivity");


    }
}
