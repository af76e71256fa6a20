/*
 * Shows a wallet balance screen: the balance, total income, a bank card summary, the Alipay
 * binding state and a short list of recent transactions. Each onResume reads a stored encryption
 * flag and the user's Alipay id, builds the current year-month string and asks the presenter for
 * the system time and the transaction record. GettransactionrecordListSuccess fills the text
 * views, keeps the balance and bank card fields and loads the list, while getSystemTimeSuccess
 * turns the withdrawal button on. onViewClicked and the list's item listener use those stored
 * fields, so they stay empty or zero until a record response has arrived.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.adapter.TransactionRecordAdapter;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.MyWalltePresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BalenceAty extends BaseActivity<BalenceAty, MyWalltePresenter> {


    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    @Bind(R.id.withdrawal_rules)
    ImageView withdrawalRules;
    @Bind(R.id.account_balance)
    TextView accountBalance;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.total_income)
    TextView totalIncome;
    @Bind(R.id.bill_list)
    RecyclerView billList;
    @Bind(R.id.fesfe)
    TextView fesfe;
    /**
     * Reused by the fesfe and bankcard_num taps; each tap replaces it with a fresh Intent.
     */
    Intent intent;
    private TransactionRecordAdapter mAdapter;
    /**
     * Card fields copied from the last record response and passed on to the withdrawal and
     * management screens; before the first response BankCardId is 0 and the two strings are null.
     */
    int BankCardId;
    String BankCardName;
    String BankCardNumber;
    @Bind(R.id.maneger_al)
    TextView maneger_al;
    @Bind(R.id.withpay_open)
    LinearLayout withpay_open;

    String date;//获取当前的日期 获取收支明细的日期
    /**
     * Raw balance string from the last record response, parsed with Double.parseDouble when a
     * withdrawal starts.
     */
    String my_balance;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled, never
     * replaced, to keep the adapter showing current data.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList = new ArrayList<>();
    boolean isEncrypt;
    @Override
    protected MyWalltePresenter initPresenter() {
        return new MyWalltePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the views it looks up come from the layout already in
        // place.
        ButterKnife.bind(this);

        hlHead.setRightText("账单明细");
        // The header's right text opens the full income and expense list.
        hlHead.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(BalenceAty.this, IncomeAndExpensesAty.class);
                startActivity(intent1);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a change to the stored flag takes effect when the screen
        // returns; when it is set, the withpay_open row replaces the bank card line.
        isEncrypt = (boolean) SPUtils.get(this, "accountconfig", false);
        //true 开启加密配置
        if (isEncrypt){
            withpay_open.setVisibility(View.VISIBLE);
            bankcardNum.setVisibility(View.GONE);
        }else{
            withpay_open.setVisibility(View.GONE);
            bankcardNum.setVisibility(View.VISIBLE);
        }

        // Calendar.MONTH counts from zero, so March gives 2 + 1 = 3, which is below 10 and becomes
        // "-03" after the year; October gives 10 and gets no padding.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH) + 1;
        if (months < 10) {
            date = year + "-0" + months;
        } else {
            date = year + "-" + months;
        }


        // The label depends only on whether the cached user has an Alipay id.
        if(StringUtils.isEmpty(App.getUserBean().getAli_userid())){
            maneger_al.setText("支付宝（未绑定）");
        }else{
            maneger_al.setText("支付宝（已绑定）");
        }


        // Both requests are sent on every resume, so the balance and list refresh whenever the
        // screen comes back to the front, such as after a withdrawal.
        mPresenter.getSystemTime();
        mPresenter.GettransactionrecordList(1, 3, date);

    }



    @OnClick({R.id.bankcard_num, R.id.fesfe, R.id.immediate_withdrawal, R.id.withdrawal_rules})
    public void onViewClicked(View view) {
        // The view id picks the action; ids not listed in the cases do nothing.
        switch (view.getId()) {
            case R.id.fesfe:
                //提现管理
                intent = new Intent(this, WithdrawManageAty.class);
                intent.putExtra("BankCardId", BankCardId);
                intent.putExtra("from", "BalenceAty");
                startActivity(intent);
                break;

            case R.id.bankcard_num:
                //我的银行卡
                intent = new Intent(this,MyBankCardAty.class);
                startActivity(intent);
                break;
            case R.id.immediate_withdrawal:
                //立即提现
                UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
                // A user whose autonym is 0 is sent to real-name authentication instead of the
                // withdrawal screen.
                if (userBean.getAutonym() == 0) {
                    ToastSingleUtil.showShort(this, "您还没有进行实名认证，请先去实名认证吧！");
                    Intent intent1 = new Intent(this, RelanameAuthAty.class);
                    startActivity(intent1);
                } else {
                    //进行实名认证了
                    Intent intent1 = new Intent(this, WithdrawAty.class);
                    intent1.putExtra("type", 0);
                    intent1.putExtra("BankCardName", BankCardName);
                    intent1.putExtra("BankCardId", BankCardId);
                    intent1.putExtra("BankCardNumber", BankCardNumber);
                    // The withdrawal screen opens only once a balance string has arrived; it
                    // receives the parsed amount with the card fields stored from the last record
                    // response, so "12.50" is passed as 12.5.
                    if(!TextUtils.isEmpty(my_balance)){
                        intent1.putExtra("amount", Double.parseDouble(my_balance));
                        startActivity(intent1);
                    }else{
                        ToastSingleUtil.showShort(this,"提现金额为0");
                    }
                }
                break;
            case R.id.withdrawal_rules:
                //查看提现规则
                Intent intent2 = (Intent) Router.invoke(this, "activity://app.AboutAty");
                intent2.putExtra("type", 25);
                startActivity(intent2);
                break;
        }
    }

    /**
     * The time value is not used; a successful reply only gives the withdrawal button its active
     * background and enables it.
     */
    public void getSystemTimeSuccess(long systemTime) {
        immediateWithdrawal.setBackgroundResource(R.drawable.bg_rectangle_a);
        immediateWithdrawal.setEnabled(true);
    }

    public void GettransactionrecordListSuccess(TransactionRecordBean dataBean) {
        // The balance and card fields are stored for later taps before any view is updated.
        my_balance = dataBean.getData().getBalance();
        int bank_card_num = dataBean.getData().getBank_card_num();
        dataBean.getData().getCoupon_num();
        totalIncome.setText("累计收入" + dataBean.getData().getAccruing_amounts() + "元");

        BankCardName = dataBean.getData().getBank_card_type();
        BankCardId = dataBean.getData().getBank_card_id();
        BankCardNumber = dataBean.getData().getBank_card();
        String lastFour = "";
        // Keeps only the last four digits for display; a 16-digit number gives substring(12, 16).
        // A number shorter than four digits leaves lastFour empty, and it shows as "()".
        if (!StringUtils.isEmpty(BankCardNumber)) {
            if (BankCardNumber.length() >= 4) {
                int length = BankCardNumber.length();
                int start = length - 4;
                lastFour = BankCardNumber.substring(start, length);
            }
        }
        //您现在有2 张银行卡可用，中国工商银行（1364）
        if (bank_card_num != 0) {
            bankcardNum.setText(SpannableUtil.changePartText(
                    this,
                    1,
                    R.color.btn_blue_pressed,
                    getString(R.string.bankcard) + bank_card_num + getString(R.string.amount) + "," + BankCardName + "(" + lastFour + ")",
                    new String[]{"" + bank_card_num}));
        } else {
            bankcardNum.setText(SpannableUtil.changePartText(
                    this,
                    1,
                    R.color.btn_blue_pressed,
                    getString(R.string.bankcard) + bank_card_num + getString(R.string.amount),
                    new String[]{"" + bank_card_num}));
        }

        // An empty or missing balance shows as 0.00, as the withdrawal tap treats it.
        String balences = StringUtils.saveTwoPointNumber(TextUtils.isEmpty(my_balance) ? 0 : Double.parseDouble(my_balance));
        // Formats the balance, then restyles the trailing 元 unit through changePartText.
        accountBalance.setText(SpannableUtil.changePartText(this,
                2,
                20,
                balences + "元",
                new String[]{"元"}));

        // Clearing first means an empty accounts list in the response leaves the list blank rather
        // than showing the previous entries.
        mOrderList.clear();
        if (dataBean != null && dataBean.getData().getAccounts().size() > 0) {
            mOrderList.addAll(dataBean.getData().getAccounts());
        }

        // The layout manager, divider, adapter and touch listener are set up only on the first
        // response; later responses reuse them and just notify the adapter, so repeated calls do
        // not stack extra dividers or listeners.
        if (mAdapter == null) {
            billList.setLayoutManager(new LinearLayoutManager(BalenceAty.this.getBaseContext()));
            billList.addItemDecoration(new DividerItemDecoration(BalenceAty.this.getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.transaction_record_item);
            billList.setAdapter(mAdapter);
            billList.addOnItemTouchListener(new OnRecyclerItemClickListener(billList) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder) {
                    Intent intent = new Intent(BalenceAty.this.getBaseContext(), IncomeDetailedAty.class);
                    // The tapped row's layout position indexes mOrderList, and five of that
                    // entry's fields are passed to the detail screen.
                    intent.putExtra("created_at", (mOrderList.get(holder.getLayoutPosition())).getCreated_at());
                    intent.putExtra("type", (mOrderList.get(holder.getLayoutPosition())).getType());
                    intent.putExtra("title", (mOrderList.get(holder.getLayoutPosition())).getTitle());
                    intent.putExtra("amount", (mOrderList.get(holder.getLayoutPosition())).getAmount());
                    intent.putExtra("order_sn", (mOrderList.get(holder.getLayoutPosition())).getOrder_sn());
                    startActivity(intent);
                }

                // Long presses are ignored.
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder) {
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

}
