/*
 * Shows the user's bank card and lets them delete it, add one, or pick it and hand it back to the
 * caller. Each onResume asks MyBankcardPresenter for the cards, and myCardSuccess keeps them in
 * mOrderList and shows either the first card or the add-card prompt. Only element 0 is ever
 * displayed or acted on. A confirmed delete goes to the presenter, and deleteSuccess empties the
 * list and drops the popup.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.BankBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.MyBankcardPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardAty extends BaseActivity<MyBankCardAty, MyBankcardPresenter> {

    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    @Bind(R.id.bank_name)
    TextView bankName;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.cardholder)
    TextView cardholder;
    @Bind(R.id.ll_mybankcard)
    LinearLayout llMybankcard;
    @Bind(R.id.card_detele)
    ImageView cardDetele;
    @Bind(R.id.tv_addbankcard)
    TextView tvAddbankcard;
    @Bind(R.id.dianji)
    LinearLayout dianji;
    private List<BankBean.DataBean.BankcardsBean> mOrderList = new ArrayList<>();
    /**
     * The delete confirmation popup, built in showTimeNumberWindow and reset to null by
     * deleteSuccess.
     */
    private CustomPopupWindow mTimeSelectWindow;

    @Override
    protected MyBankcardPresenter initPresenter() {
        return new MyBankcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybankcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and wires the @OnClick method, so those views can be used only
        // after this line.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume brings back a new card after the add-card or real-name screens
        // started from onClick.
        mPresenter.getMyCard();
    }

    @OnClick({R.id.card_detele, R.id.dianji, R.id.tv_addbankcard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_detele:
                // Uses the first card's type for the popup title and its id for the delete
                // request, so myCardSuccess must already have stored a card.
                showTimeNumberWindow(mOrderList.get(0).getBank_card_type(), mOrderList.get(0).getId());

                break;
            case R.id.dianji:
                // Hands the first card back to the activity that started this one for a result,
                // under the keys bankcard_name, bankcard_num and bankcard_id, then closes.
                Intent intent = new Intent();
                intent.putExtra("bankcard_name", mOrderList.get(0).getBank_card_type());
                intent.putExtra("bankcard_num", mOrderList.get(0).getBank_card());
                intent.putExtra("bankcard_id", mOrderList.get(0).getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_addbankcard:
                // Reads the user cached under the key user. An autonym of 0 sends them to
                // real-name authentication first; any other value goes straight to adding a card.
                UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
                if (user.getAutonym() == 0) {
                    ToastSingleUtil.showShort(this, "您还没有进行实名认证，请先去实名认证吧！");
                    startActivity(new Intent(this, RelanameAuthAty.class));
                } else {
                    startActivity(new Intent(this, AddNewcradAty.class));
                }

                break;
        }
    }

    /**
     * A null list keeps the previous contents, while an empty list clears them and shows the
     * add-card prompt instead of the card.
     */
    public void myCardSuccess(List<BankBean.DataBean.BankcardsBean> bankcardsBean) {

        if (bankcardsBean != null) {
            mOrderList.clear();
            mOrderList.addAll(bankcardsBean);
        }
        if (mOrderList.size() < 1) {
            tvAddbankcard.setVisibility(View.VISIBLE);
            llMybankcard.setVisibility(View.GONE);

        } else {
            tvAddbankcard.setVisibility(View.GONE);
            llMybankcard.setVisibility(View.VISIBLE);
            bankName.setText(mOrderList.get(0).getBank_card_type());
            String card = mOrderList.get(0).getBank_card();
            // Keeps the first and last three characters around fifteen asterisks, e.g. 1234567890
            // becomes 123***************890. The string needs at least three characters for these
            // substrings.
            bankcardNum.setText(card.substring(0, 3) + "***************" + card.substring(card.length() - 3, card.length()));
            cardholder.setText(mOrderList.get(0).getName());
        }

    }

    public void deleteSuccess() {
        mOrderList.clear();
        tvAddbankcard.setVisibility(View.VISIBLE);
        llMybankcard.setVisibility(View.GONE);
        // The popup is set at this point because the delete request is sent only from its submit
        // button.
        mTimeSelectWindow.dismiss();
        mTimeSelectWindow = null;
    }

    /**
     * The popup, its title and its button listeners are built when there is none: on the first
     * call and after a delete, so they always name the current first card. Otherwise it is just
     * centred and shown again.
     */
    private void showTimeNumberWindow(String name, int id) {
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_mybankcard)
                    .create();
            View view = mTimeSelectWindow.getContentView();
            TextView btnCancel = (TextView) view.findViewById(R.id.detele_bankcard_cancel);
            TextView btnSubmit = (TextView) view.findViewById(R.id.detele_bankcard_commit);
            TextView tvTitle = (TextView) view.findViewById(R.id.detele_bankcard_title);
            tvTitle.setText("确认要删除“" + name + "卡”吗？");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeSelectWindow.dismiss();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result comes back through deleteSuccess, which closes this popup.
                    mPresenter.DeleteCard(id);

                }
            });
        }
        mTimeSelectWindow.setPopGravity(Gravity.CENTER);
        mTimeSelectWindow.show();

    }
}
