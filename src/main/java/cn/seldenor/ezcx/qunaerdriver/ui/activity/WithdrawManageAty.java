/*
 * Screen that shows and changes the withdrawal accounts (Alipay, WeChat, bank card) of the user
 * held by App. onCreate reads a bank card id and a caller tag from the intent, and resh then
 * labels each row bound or unbound. Clicks start a WeChat sign-in or an Alipay auth run on a
 * worker thread, open the bank card screen, offer an unbind popup, or return the Alipay id to the
 * caller. The presenter replies through the success callbacks, which update the user, store it in
 * App and call resh again.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.listener.AccreditSuccessListener;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtils;
import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpannableUtil;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.client.apublic.utils.UmengUtil;
import cn.seldenor.ezcx.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.base.App;
import cn.seldenor.ezcx.qunaerdriver.presenter.WithdrawManagePresenter;
import cn.seldenor.ezcx.qunaerdriver.utils.AuthResult;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WithdrawManageAty extends BaseActivity<WithdrawManageAty, WithdrawManagePresenter> {


    @Bind(R.id.alipay_info)
    TextView alipayInfo;
    @Bind(R.id.band_alipay)
    LinearLayout bandAlipay;
    @Bind(R.id.wx_info)
    TextView wxInfo;
    @Bind(R.id.bind_wx)
    LinearLayout bindWx;
    @Bind(R.id.bank_info)
    TextView bankInfo;
    @Bind(R.id.bind_bank)
    LinearLayout bindBank;
    /**
     * Message what value that tags auth results from the worker thread, so mHandler picks the
     * Alipay branch.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Copy of App's user, reloaded by resh; the bind and unbind callbacks change it and then write
     * it back with App.setUser.
     */
    UserEntry.DataBean.UserBean user;
    String ali_userid;

    String wx_openid;
    /**
     * Zero means no bank card. Set from the intent, then from the bank card screen's result.
     */
    int BankCardId;
    /**
     * Caller tag; only "BalenceAty" turns a click on an already bound account into the unbind
     * popup.
     */
    String from;
    @Override
    protected WithdrawManagePresenter initPresenter() {
        return new WithdrawManagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        BankCardId = getIntent().getIntExtra("BankCardId",0);
        from = getIntent().getStringExtra("from");
        resh();
    }

    /**
     * Re-reads the user from App on every call, so it must run after App.setUser for the rows to
     * show a change. A bound account's text has its name part recolored with app_color.
     */
    private void resh() {
        user = App.getUserBean();
        ali_userid = user.getAli_userid();
        wx_openid = user.getWx_openid();
        if (TextUtils.isEmpty(ali_userid)) {
            alipayInfo.setText("未绑定");
        } else {
            alipayInfo.setText(SpannableUtil.changePartText(this, 1, R.color.app_color, "已绑定支付宝账号" + user.getAli_name(), new String[]{user.getAli_name()}));
        }

        if (TextUtils.isEmpty(wx_openid)) {
            wxInfo.setText("未绑定");
        } else {
            wxInfo.setText(SpannableUtil.changePartText(this, 1, R.color.app_color, "已绑定微信号" + user.getWx_name(), new String[]{user.getWx_name()}));
        }

        // Only zero counts as unbound; any other id, negative included, shows as bound.
        if (BankCardId == 0) {
            bankInfo.setText("未绑定");
        } else {
            bankInfo.setText("已绑定");
        }
    }

    @OnClick({R.id.band_alipay, R.id.bind_wx, R.id.bind_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_bank:
                // Request code 10 is matched in onActivityResult to pick up the chosen card id.
                startActivityForResult(new Intent(this, MyBankCardAty.class),10);
                break;
            case R.id.bind_wx:
                // Unbound WeChat: the sign-in map is turned into JSON, and its openid and
                // access_token go to the presenter as a "wx" bind.
                if (TextUtils.isEmpty(wx_openid)) {
                    UmengUtil.auth(this, SHARE_MEDIA.WEIXIN, new AccreditSuccessListener() {
                        @Override
                        public void accreditSuccess(Map<String, String> map) {
                            String json = JsonUtils.parseMapToJson(map);
                            String openid = JsonUtils.getFieldValue(json, "openid");
                            String access_token = JsonUtils.getFieldValue(json, "access_token");
                            mPresenter.bindAccount("wx", openid, access_token);
                        }
                    });
                } else {
                    // Bound WeChat gets the unbind popup only when opened from the balance screen;
                    // otherwise it just shows a toast.
                    if ("BalenceAty".equals(from)) {
                        showPromptDialog(2);
                    } else {
                        ToastSingleUtil.showShort(this,"暂时不能提现到微信");
                    }

                }

                break;
            case R.id.band_alipay:
                // Unbound Alipay: the presenter fetches auth info, which comes back through
                // getAuthinfoSuccess and then authV2.
                if (TextUtils.isEmpty(ali_userid)) {
                    mPresenter.getAuthInfo();
                } else {
                    if ("BalenceAty".equals(from)) {
                        showPromptDialog(1);
                    } else {
                        // Bound Alipay opened from elsewhere returns ali_userid under the extra
                        // "tixian" with RESULT_OK and closes the screen.
                        Intent intent = new Intent();
                        intent.putExtra("tixian", ali_userid);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result is ignored, so cancelling the card screen keeps the old id. A result
        // without bankcard_id resets it to 0, and the row shows unbound.
        if (resultCode == RESULT_OK && requestCode == 10) {
            BankCardId = data.getIntExtra("bankcard_id",0);
            resh();
        }
    }

    public void getAuthinfoSuccess(String authinfo) {
        authV2(authinfo);
    }

    /**
     * type "ali" or "wx" picks which id and name pair is overwritten. Any other type still saves
     * the unchanged user and redraws.
     */
    public void bindAccountSuccess(String type, String account, String name) {
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
        if ("ali".equals(type)) {
            user.setAli_userid(account);
            user.setAli_name(name);
        } else if ("wx".equals(type)) {
            user.setWx_openid(account);
            user.setWx_name(name);
        }
        App.setUser(user);
        resh();
    }

    /**
     * Clearing the id alone is enough for resh to show unbound; the stored name stays. The
     * listener never reads its map, so the Alipay path can pass null.
     */
    public void unbindAccountSuccess(final String type) {
        AccreditSuccessListener cleared = new AccreditSuccessListener() {
            @Override
            public void accreditSuccess(Map<String, String> map) {
                if ("ali".equals(type)) {
                    user.setAli_userid("");
                } else if ("wx".equals(type)) {
                    user.setWx_openid("");
                }
                App.setUser(user);
                resh();
            }
        };
        // Only a WeChat unbind revokes the WeChat sign-in first; an Alipay unbind clears at once.
        if ("wx".equals(type)) {
            UmengUtil.deleteauth(this, SHARE_MEDIA.WEIXIN, cleared);
        } else {
            cleared.accreditSuccess(null);
        }
    }

    private CustomPopupWindow mGrabFailureWindow;

    /**
     * 弹出窗口提示框
     */
    private void showPromptDialog(final int type) {
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.popup_unbundle).create();
            TextView unbindView = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_unboundle);
            TextView cancelView = (TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_cancel);
            if (type == 1) {
                unbindView.setText("解绑支付宝账户");
            } else {
                unbindView.setText("解绑微信账户");
            }
            unbindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                    if (type == 1) {
                        mPresenter.unbindaccount("ali");
                    } else {
                        mPresenter.unbindaccount("wx");
                    }
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                }
            });
        }
        mGrabFailureWindow.show();
    }


    /**
     * AuthTask.authV2 returns only when the auth flow ends, so it runs on a new thread. The result
     * map is posted to mHandler, so the follow-up runs on the handler's thread.
     */
    public void authV2(final String authinfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WithdrawManageAty.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authinfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread, where the
     * toasts and presenter calls are made.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    LUtil.e("返回数据--&&" + msg.obj);
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(WithdrawManageAty.this, "授权成功", Toast.LENGTH_SHORT).show();
                        String authcode = authResult.getAuthCode();
                        mPresenter.bindAccount("ali", authResult.getAlipayOpenId(), authcode);//绑定账号

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(
                                WithdrawManageAty.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
