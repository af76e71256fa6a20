/*
 * Robolectric tests for the wallet screens: balance and bills, bill detail, withdrawal, withdrawal
 * accounts, the bank-card screen and adding a card. Each test makes its own driver through the
 * base class, puts it in a state through direct API calls (a finished paid trip, bound cards,
 * bound accounts), then drives the screens and checks both the shown text and the backend's state.
 * When one screen returns a result to another, the test carries it by hand: it takes the started
 * intent with nextStarted, starts the target with it, and passes the target's result back with
 * receiveResult. Screen loads are asynchronous, so assertions wait on visible state with
 * waitUntil.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.client.apublic.model.entity.BankBean;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.utils.TimeUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;

/** Balance and bills, one bill, withdraw, withdrawal accounts, bank card, add a card. */
public class WalletTest extends WalletAndCarsTestCase {
    /**
     * The ICBC card number; its first three digits 622 and last four 1364 appear in the screens'
     * labels.
     */
    private static final String ICBC = "6222020200112341364";
    /**
     * The CCB card number, masked on screen as 621…678.
     */
    private static final String CCB = "6217000010012345678";

    /** A certified driver with one finished trip's fare in the wallet and an ICBC card; returns the phone. */
    private static String driverWithIncomeAndCard() {
        String phone = certifiedDriver();
        // grab(0) takes a realtime order and finish(…, false) completes it unrated, so the wallet
        // holds exactly that trip's fare and one income bill.
        finish(grab(0), false);
        bindCard(phone, "中国工商银行", ICBC);
        return phone;
    }

    private static String money(double amount) {
        // Formats with two decimals, e.g. 12.5 becomes "12.50", as the balance screen shows
        // amounts.
        return String.format("%.2f", amount);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static BalenceAty loaded(final BalenceAty a) {
        final RecyclerView bills = (RecyclerView) a.findViewById(R.id.bill_list);
        // Both conditions are needed: the enabled withdraw button and an attached bill adapter
        // mark a finished load, and reading earlier would see empty text or a null adapter.
        waitUntil(() -> a.findViewById(R.id.immediate_withdrawal).isEnabled() && bills.getAdapter() != null);
        return a;
    }

    private static List<BankBean.DataBean.BankcardsBean> cards() {
        // Reads the cards straight from the API to check server state independently of the
        // screens.
        return ApiModel.getInstance().mycard(uid(), token()).toBlocking().first().getData().getBankcards();
    }

    // ---------------------------------------------------------------- 1. balance and this month's bills
    @Test
    public void balanceShowsIncomeCardsAndThisMonthsBills() {
        String phone = driverWithIncomeAndCard();
        // The fare is read from the backend rather than assumed, so the expected texts follow
        // whatever price the backend gives the trip.
        double fare = backend.balance(phone);
        BalenceAty a = loaded(start(BalenceAty.class));

        assertEquals(money(fare) + "元", text(a, R.id.account_balance));
        assertEquals("累计收入" + money(fare) + "元", text(a, R.id.total_income));
        // The card line shows the count and the bank name with the card's last four digits, 1364.
        assertEquals("您现在有1 张银行卡可用,中国工商银行(1364)", text(a, R.id.bankcard_num));
        RecyclerView bills = (RecyclerView) a.findViewById(R.id.bill_list);
        // One finished trip gives exactly one bill row; the card binding adds none.
        assertEquals(1, bills.getAdapter().getItemCount());
        assertEquals("订单收入", rowText(bills, 0, R.id.withdraw_title));
        assertEquals("+" + money(fare), rowText(bills, 0, R.id.withdraw_price));
        assertEquals("收入成功", rowText(bills, 0, R.id.withdraw_statue));
    }

    // ---------------------------------------------------------------- 2. bills and one bill
    @Test
    public void billsListEveryTransactionAndOneBillShowsItsDetails() {
        String phone = driverWithIncomeAndCard();
        // The income record is fetched first so its order number and time can be compared with the
        // row intent and the detail screen.
        TransactionRecordBean.DataBean.AccountsBean income = ApiModel.getInstance().gettransactionrecordlist(uid(), token(), 1, 3, "")
                .toBlocking().first().getData().getAccounts().get(0);
        BalenceAty balance = loaded(start(BalenceAty.class));

        // The balance list reacts to touches, not clicks, so a touch gesture is dispatched instead
        // of performClick.
        touchRow((RecyclerView) balance.findViewById(R.id.bill_list), 0);
        Intent fromRow = nextStarted();
        assertEquals(IncomeDetailedAty.class.getName(), component(fromRow));
        assertEquals(income.getOrder_sn(), fromRow.getStringExtra("order_sn"));

        ((TextView) balance.findViewById(R.id.tv_right)).performClick();
        Intent bills = nextStarted();
        assertEquals(IncomeAndExpensesAty.class.getName(), component(bills));
        // The bills screen is started with the very intent the balance screen sent, so any extras
        // it carries reach it.
        final IncomeAndExpensesAty list = start(IncomeAndExpensesAty.class, bills);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_bill);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        tap(row(rows, 0));
        // The detail screen opened from the bills list is started from that list's intent, giving
        // the second route into the detail besides the balance row.
        IncomeDetailedAty detail = start(IncomeDetailedAty.class, nextStarted());

        assertEquals(list.getString(R.string.bill_detail), text(detail, R.id.tv_title));
        assertEquals("订单收入", text(detail, R.id.tv_detail_title));
        // The detail amount is the stored balance, which equals the single fare because nothing
        // was withdrawn.
        assertEquals("+" + money(backend.balance(phone)), text(detail, R.id.tv_detail_amount));
        assertEquals("收入", text(detail, R.id.tv_detail_type));
        assertEquals(TimeUtil.formatDate(income.getCreated_at()), text(detail, R.id.tv_detail_time));
        assertEquals(income.getOrder_sn(), text(detail, R.id.tv_detail_order_sn));
        // Guards against both sides being empty, which would make the order-number comparison
        // above pass trivially.
        assertFalse(income.getOrder_sn().isEmpty());
    }

    // ---------------------------------------------------------------- 3. withdraw
    @Test
    public void withdrawToTheBankCardLeavesAPendingWithdrawalOnTheBalanceScreen() {
        String phone = driverWithIncomeAndCard();
        double fare = backend.balance(phone);
        // A controller is kept so the same balance screen can be paused and resumed after the
        // withdrawal.
        ActivityController<BalenceAty> balance = Robolectric.buildActivity(BalenceAty.class).setup();
        loaded(balance.get());
        tap(balance.get(), R.id.immediate_withdrawal);
        final WithdrawAty w = start(WithdrawAty.class, nextStarted());
        // The withdraw screen labels the card with its first three digits, unlike the balance
        // screen's last four.
        assertEquals("中国工商银行(622)", text(w, R.id.bankcardName));
        // This label uses the raw double's string form, not money(), so a fare of 12.5 reads
        // "12.5" here.
        assertEquals("可提现金额￥" + fare, text(w, R.id.withdrawal_record));

        tap(w, R.id.immediate_withdrawal);
        // With the amount field empty the first refusal is about the available amount.
        assertEquals("当前没有可提现金额", latestToast());
        type(w, R.id.et_money, "0");
        tap(w, R.id.immediate_withdrawal);
        assertEquals("请输入正确的提现金额", latestToast());
        // The "0" and "." cases give the same toast, so without a reset the toast left by "0"
        // would satisfy the next check even if "." showed none.
        ShadowToast.reset();
        type(w, R.id.et_money, ".");
        tap(w, R.id.immediate_withdrawal);
        assertEquals("请输入正确的提现金额", latestToast());
        tap(w, R.id.rule_description);
        // Tapping the rule text fills the field with the whole available amount.
        assertEquals(fare + "", text(w, R.id.et_money));
        type(w, R.id.et_money, "5");
        tap(w, R.id.immediate_withdrawal);
        waitUntil(w::isFinishing);
        // The tolerance absorbs double rounding when 5 is subtracted from the fare.
        assertEquals(fare - 5, backend.balance(phone), 0.001);

        // Pausing and resuming is the only step between the withdrawal and the new balance, so the
        // refresh is triggered by the resume.
        balance.pause().resume();
        final BalenceAty a = balance.get();
        waitUntil(() -> (money(fare - 5) + "元").equals(text(a, R.id.account_balance)));
        RecyclerView bills = (RecyclerView) a.findViewById(R.id.bill_list);
        // Two rows: the original income and the new withdrawal, which lists first at position 0.
        waitUntil(() -> bills.getAdapter().getItemCount() == 2);
        assertEquals("提现到中国工商银行(1364)", rowText(bills, 0, R.id.withdraw_title));
        assertEquals("-5.00", rowText(bills, 0, R.id.withdraw_price));
        assertEquals("提现审核中", rowText(bills, 0, R.id.withdraw_statue));
    }

    @Test
    public void withAccountConfigTheChosenAccountIsConfirmedThenPaid() {
        String phone = driverWithIncomeAndCard();
        // An ali account is bound before the second login, so the stored user that login writes
        // already has it.
        assertEquals(200, ApiModel.getInstance().bindAccount(uid(), token(), "ali", "2088000000001234", "auth").toBlocking().first().getStatus());
        login(phone, "qunar123");
        // Turning on accountconfig makes the withdraw button open the account chooser popup
        // instead of withdrawing straight away.
        SPUtils.put(app(), "accountconfig", true);
        double fare = backend.balance(phone);
        // One intent carries the balance as the amount and is reused for both withdrawals below.
        Intent toWithdraw = new Intent(app(), WithdrawAty.class).putExtra("amount", fare);

        // bank card: the chooser, the card screen, the confirmation
        WithdrawAty w = start(WithdrawAty.class, toWithdraw);
        // In this mode the close control of the payment layout stays hidden.
        assertEquals(View.GONE, w.findViewById(R.id.withpay_close).getVisibility());
        type(w, R.id.et_money, "2");
        tap(w, R.id.immediate_withdrawal);
        tap(inPopup(R.id.rl_bank));
        Intent toCards = nextStarted();
        MyBankCardAty cards = start(MyBankCardAty.class, toCards);
        waitUntil(() -> cards.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        tap(cards, R.id.dianji);
        // Robolectric does not route results between activities, so the card screen's result is
        // delivered to the withdraw screen by hand.
        shadowOf(w).receiveResult(toCards, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        // The confirmation names the full, unmasked card number from the returned result.
        assertEquals("将为您提现到卡号为" + ICBC + "的银联卡，请确认账号是否正确",
                ((TextView) inPopup(R.id.passenger_remark)).getText().toString());
        tap(inPopup(R.id.cancel_commit));
        waitUntil(w::isFinishing);
        // Only after confirmation is the 2 taken from the balance.
        assertEquals(fare - 2, backend.balance(phone), 0.001);

        // Alipay: the chooser, the bound account returned by the accounts screen, the confirmation
        WithdrawAty ali = start(WithdrawAty.class, toWithdraw);
        type(ali, R.id.et_money, "3");
        tap(ali, R.id.immediate_withdrawal);
        tap(inPopup(R.id.rl_alipay));
        Intent toAccounts = nextStarted();
        // The accounts screen is told who opened it, so picking an account returns a result
        // instead of starting a binding.
        assertEquals("WithdrawAty", toAccounts.getStringExtra("from"));
        WithdrawManageAty accounts = start(WithdrawManageAty.class, toAccounts);
        tap(accounts, R.id.band_alipay);
        // With an account already bound, picking it finishes the accounts screen at once.
        assertTrue(accounts.isFinishing());
        shadowOf(ali).receiveResult(toAccounts, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
        assertEquals("将为您提现到已绑定的支付宝账号，取消可进入设置更换账号重新绑定",
                ((TextView) inPopup(R.id.passenger_remark)).getText().toString());
        tap(inPopup(R.id.cancel_commit));
        waitUntil(ali::isFinishing);
        // Cumulative: 2 to the card and then 3 to the ali account take 5 off the fare.
        assertEquals(fare - 5, backend.balance(phone), 0.001);
    }

    // ---------------------------------------------------------------- 4. withdrawal accounts
    @Test
    public void alipayAndWeChatSignInsThatFailBindNothingAndAPickedCardShowsBound() {
        String phone = certifiedDriver();
        bindCard(phone, "中国工商银行", ICBC);
        // This card intent comes from the balance screen with BankCardId 0, so none of the three
        // accounts starts out marked bound.
        Intent intent = new Intent(app(), WithdrawManageAty.class).putExtra("BankCardId", 0).putExtra("from", "BalenceAty");
        final WithdrawManageAty a = start(WithdrawManageAty.class, intent);
        assertEquals("未绑定", text(a, R.id.alipay_info));
        assertEquals("未绑定", text(a, R.id.wx_info));
        assertEquals("未绑定", text(a, R.id.bank_info));

        tap(a, R.id.band_alipay);
        // Only the toast prefix is checked, since the failure text that follows it is not fixed
        // here.
        waitUntil(() -> latestToast() != null && latestToast().startsWith("授权失败"));
        assertEquals("未绑定", text(a, R.id.alipay_info));
        tap(a, R.id.bind_wx);
        waitUntil(() -> "授权取消".equals(latestToast()));
        // A cancelled sign-in also leaves the wx account unbound.
        assertEquals("未绑定", text(a, R.id.wx_info));

        tap(a, R.id.bind_bank);
        Intent toCards = nextStarted();
        MyBankCardAty cards = start(MyBankCardAty.class, toCards);
        waitUntil(() -> cards.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        tap(cards, R.id.dianji);
        // The picked card's result is what flips the bank line to bound.
        shadowOf(a).receiveResult(toCards, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("已绑定", text(a, R.id.bank_info));
    }

    @Test
    public void boundAlipayAndWeChatAccountsAreShownAndCanBeUnbound() {
        String phone = certifiedDriver();
        ApiModel.getInstance().bindAccount(uid(), token(), "ali", "2088000000005678", "auth").toBlocking().first();
        ApiModel.getInstance().bindAccount(uid(), token(), "wx", "oWx5678", "auth").toBlocking().first();
        login(phone, "qunar123");
        Intent intent = new Intent(app(), WithdrawManageAty.class).putExtra("from", "BalenceAty");
        WithdrawManageAty a = start(WithdrawManageAty.class, intent);
        // With both accounts bound at login, the lines show the account ids themselves.
        assertEquals("已绑定支付宝账号2088000000005678", text(a, R.id.alipay_info));
        assertEquals("已绑定微信号oWx5678", text(a, R.id.wx_info));

        // On a bound account the same button offers an unbind popup instead of starting a sign-in.
        tap(a, R.id.band_alipay);
        TextView unbind = (TextView) inPopup(R.id.tv_unboundle);
        assertEquals("解绑支付宝账户", unbind.getText().toString());
        tap(unbind);
        waitUntil(() -> "未绑定".equals(text(a, R.id.alipay_info)));
        // Checks the server as well as the label, so a label-only change would fail.
        assertTrue(ApiModel.getInstance().getpersonalinformation(uid(), token()).toBlocking().first()
                .getData().getUser().getAli_userid().isEmpty());

        tap(a, R.id.bind_wx);
        unbind = (TextView) inPopup(R.id.tv_unboundle);
        assertEquals("解绑微信账户", unbind.getText().toString());
        tap(unbind);
        waitUntil(() -> "未绑定".equals(text(a, R.id.wx_info)));
        assertTrue(ApiModel.getInstance().getpersonalinformation(uid(), token()).toBlocking().first()
                .getData().getUser().getWx_openid().isEmpty());
    }

    // ---------------------------------------------------------------- 5. bank card
    @Test
    public void bankCardShowsTheFirstCardMaskedDeletesOnConfirmAndReturnsThePick() {
        String phone = certifiedDriver();
        bindCard(phone, "中国工商银行", ICBC);
        bindCard(phone, "中国建设银行", CCB);
        // A controller is kept so this same screen can be resumed after the deletions made here
        // and through the API.
        ActivityController<MyBankCardAty> screen = Robolectric.buildActivity(MyBankCardAty.class).setup();
        final MyBankCardAty a = screen.get();
        waitUntil(() -> a.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        assertEquals("中国工商银行", text(a, R.id.bank_name));
        // The mask keeps the first three and last three digits.
        assertEquals("622***************364", text(a, R.id.bankcard_num));
        // The cardholder is the certified driver's real name copied from the seed driver.
        assertEquals("张建国", text(a, R.id.cardholder));

        tap(a, R.id.card_detele);
        assertEquals("确认要删除“中国工商银行卡”吗？", ((TextView) inPopup(R.id.detele_bankcard_title)).getText().toString());
        tap(inPopup(R.id.detele_bankcard_commit));
        // After a delete the screen shows the add-card entry even though one card remains on the
        // server, as the next line checks.
        waitUntil(() -> a.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);
        assertEquals(1, cards().size());

        // back on the screen the other card shows, and its delete asks for and removes that card
        screen.pause().resume();
        // Both the bank name and the visible card layout are awaited, because the name alone could
        // be read before the layout is shown again.
        waitUntil(() -> "中国建设银行".equals(text(a, R.id.bank_name)) && a.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        tap(a, R.id.card_detele);
        assertEquals("确认要删除“中国建设银行卡”吗？", ((TextView) inPopup(R.id.detele_bankcard_title)).getText().toString());
        tap(inPopup(R.id.detele_bankcard_commit));
        // Polls the API because the second delete completes asynchronously.
        waitUntil(() -> cards().isEmpty());

        bindCard(phone, "中国工商银行", ICBC);
        // A fresh screen over a single bound card, used to check what picking a card returns.
        final MyBankCardAty pick = start(MyBankCardAty.class);
        waitUntil(() -> pick.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        tap(pick, R.id.dianji);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("中国工商银行", result.getStringExtra("bankcard_name"));
        assertEquals(ICBC, result.getStringExtra("bankcard_num"));
        // With one card bound, index 0 is that card, so the returned id must be its id.
        assertEquals(cards().get(0).getId(), result.getIntExtra("bankcard_id", 0));

        // a card deleted elsewhere is gone from the first screen when it comes back
        bindCard(phone, "中国建设银行", CCB);
        screen.pause().resume();
        waitUntil(() -> a.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        // The first card the server lists is deleted directly through the API, and the screen
        // knows nothing of it until it resumes.
        ApiModel.getInstance().deleteCard(uid(), token(), cards().get(0).getId()).toBlocking().first();
        screen.pause().resume();
        // After the resume only the CCB card remains, so the screen must have reloaded from the
        // server.
        waitUntil(() -> "中国建设银行".equals(text(a, R.id.bank_name)));
    }

    // ---------------------------------------------------------------- 6. add a card
    @Test
    public void addCardChecksItsFieldsInOrderAndTheBoundCardShows() {
        String phone = certifiedDriver();
        ActivityController<MyBankCardAty> screen = Robolectric.buildActivity(MyBankCardAty.class).setup();
        final MyBankCardAty cards = screen.get();
        waitUntil(() -> cards.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);
        tap(cards, R.id.tv_addbankcard);
        final AddNewcradAty a = start(AddNewcradAty.class, nextStarted());
        // The account name is prefilled from the certified driver's real name.
        assertEquals("张建国", text(a, R.id.et_account_name));

        // The required fields are checked in a fixed order: card number, bank, phone empty, phone
        // format, code empty, city. Each step fills one field so that only the next check can
        // fail.
        tap(a, R.id.tv_addcard_commit);
        assertEquals(a.getString(R.string.bankcardno_empty), latestToast());
        type(a, R.id.et_bank_card, CCB);
        tap(a, R.id.tv_addcard_commit);
        assertEquals(a.getString(R.string.bankcardtype_empty), latestToast());
        type(a, R.id.et_bank_contacts, "中国建设银行");
        tap(a, R.id.tv_addcard_commit);
        assertEquals(a.getString(R.string.phone_not_empty), latestToast());
        // Dropping the leading digit leaves ten digits, e.g. 13588001000 becomes 3588001000, which
        // fails the format check.
        type(a, R.id.et_mobile, phone.substring(1));
        tap(a, R.id.tv_addcard_commit);
        assertEquals(a.getString(R.string.phone_right), latestToast());
        type(a, R.id.et_mobile, phone);
        tap(a, R.id.tv_addcard_commit);
        assertEquals(a.getString(R.string.yzm_not_empty), latestToast());
        // Any non-empty code passes this stage, because the city check comes before the code is
        // verified.
        type(a, R.id.et_code, "000000");
        tap(a, R.id.tv_addcard_commit);
        assertEquals(a.getString(R.string.city_empty), latestToast());

        tap(a, R.id.tv_obtain);
        // The button label ending with the send-again text shows that the code request went
        // through, so the backend now holds a code.
        waitUntil(() -> text(a, R.id.tv_obtain).endsWith(a.getString(R.string.send_again)));
        type(a, R.id.et_code, backend.lastCode(phone));
        type(a, R.id.et_bank_name, "北京市");
        tap(a, R.id.tv_addcard_commit);
        waitUntil(a::isFinishing);

        screen.pause().resume();
        // The new card only appears on the list screen after it is resumed.
        waitUntil(() -> cards.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        assertEquals("中国建设银行", text(cards, R.id.bank_name));
        // Masked like the other card: first three digits 621 and last three 678.
        assertEquals("621***************678", text(cards, R.id.bankcard_num));
    }

    @Test
    public void aDriverWithoutRealNameIsSentToRealNameBeforeAddingACard() {
        uncertifiedDriver();
        // Autonym 0 on the logged-in user is the condition this test depends on.
        assertEquals(0, App.getUserBean().getAutonym());
        final MyBankCardAty cards = start(MyBankCardAty.class);
        waitUntil(() -> cards.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);
        tap(cards, R.id.tv_addbankcard);
        assertEquals("您还没有进行实名认证，请先去实名认证吧！", latestToast());
        // Besides the toast, the add button sends an uncertified driver to the real-name screen
        // instead of the add-card screen.
        assertEquals(RelanameAuthAty.class.getName(), component(nextStarted()));
    }
}
