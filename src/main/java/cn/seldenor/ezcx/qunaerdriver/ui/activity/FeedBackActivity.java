/*
 * Feedback screen: the commit button sends the text typed into et_feedback to FeedBackPresenter,
 * and onFeedbackSuccess is the callback for a successful send, which shows a toast and closes the
 * screen.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.view.View;
import android.widget.EditText;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.FeedBackPresenter;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity<FeedBackActivity, FeedBackPresenter> {
    private EditText etFeedback;

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.account_feedback, "", false, 0, null);
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed; no trimming or empty check happens on this
                // side.
                mPresenter.feedback(etFeedback.getText().toString());
            }
        });
    }

    public void onFeedbackSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), R.string.account_feedback_succeed);
        // finish() runs after the toast is shown, so the screen closes once the send has
        // succeeded.
        finish();
    }
}
