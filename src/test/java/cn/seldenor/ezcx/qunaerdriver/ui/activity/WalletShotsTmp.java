package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.seldenor.ezcx.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;
import cn.seldenor.ezcx.client.apublic.model.api.ApiModel;
import cn.seldenor.ezcx.qunaerdriver.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletShotsTmp extends WalletAndCarsTestCase {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        settle();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/wallet-shots/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        String phone = certifiedDriver();
        finish(grab(0), true);
        bindCard(phone, "中国工商银行", "6222020200112341364");
        grab(120);
        BalenceAty b = start(BalenceAty.class);
        waitUntil(() -> ((RecyclerView) b.findViewById(R.id.bill_list)).getAdapter() != null);
        shot(b, "balance");
        WithdrawAty w = start(WithdrawAty.class, new Intent(app(), WithdrawAty.class).putExtra("amount", 20.5).putExtra("BankCardName", "中国工商银行").putExtra("BankCardNumber", "6222020200112341364"));
        shot(w, "withdraw");
        SPUtils.put(app(), "accountconfig", true);
        WithdrawAty w2 = start(WithdrawAty.class, new Intent(app(), WithdrawAty.class).putExtra("amount", 20.5));
        type(w2, R.id.et_money, "3");
        tap(w2, R.id.immediate_withdrawal);
        shot(w2, "chooser");
        SPUtils.put(app(), "accountconfig", false);
        WithdrawManageAty m = start(WithdrawManageAty.class);
        shot(m, "accounts");
        MyBankCardAty c = start(MyBankCardAty.class);
        waitUntil(() -> c.findViewById(R.id.ll_mybankcard).getVisibility() == View.VISIBLE);
        shot(c, "card");
        tap(c, R.id.card_detele);
        shot(c, "card-delete");
        shot(start(AddNewcradAty.class), "addcard");
        IncomeAndExpensesAty ie = start(IncomeAndExpensesAty.class);
        waitUntil(() -> ((RecyclerView) ie.findViewById(R.id.rv_bill)).getAdapter() != null);
        shot(ie, "bills");
        shot(start(IncomeDetailedAty.class, new Intent(app(), IncomeDetailedAty.class).putExtra("title", "订单收入").putExtra("type", 1).putExtra("amount", "23.50").putExtra("created_at", 1700000000L).putExtra("order_sn", "SN123")), "bill");
        MyCarAty car = start(MyCarAty.class);
        waitUntil(() -> ((RecyclerView) car.findViewById(R.id.rv_order)).getAdapter() != null);
        shot(car, "cars");
        MyRouteAty r = start(MyRouteAty.class);
        waitUntil(() -> ((RecyclerView) r.findViewById(R.id.rv_order)).getAdapter() != null);
        shot(r, "trips");
        MyAppointmentAty ap = start(MyAppointmentAty.class);
        waitUntil(() -> ((RecyclerView) ap.findViewById(R.id.rv_order)).getAdapter() != null);
        shot(ap, "appointments");
        ApiModel.getInstance().setSendOrderLocation(uid(), token(), "北京站", 116.427, 39.904).toBlocking().first();
        OrderModeSettingActivity om = start(OrderModeSettingActivity.class, new Intent(app(), OrderModeSettingActivity.class));
        tap(om, R.id.ll_send_orders);
        tap(om, R.id.tv_mode_complete);
        settle();
        shot(om, "mode");
        SelectAddressActivity s = start(SelectAddressActivity.class, new Intent(app(), SelectAddressActivity.class).putExtra("mode", 1).putExtra("city", "北京市"));
        waitUntil(() -> ((RecyclerView) s.findViewById(R.id.rv_search)).getAdapter() != null);
        shot(s, "address");
        placeDevice(LAT, LON);
        HeatmapAty h = start(HeatmapAty.class);
        settle();
        shot(h, "heatmap");
    }
}
