/*
 * Referral screen: initData makes a single request through RecommendPresenter, and
 * GetRecommentSuccess writes the returned title, description and link into three text views.
 */
package cn.seldenor.ezcx.qunaerdriver.ui.activity;

import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.RecommendBean;
import cn.seldenor.ezcx.qunaerdriver.R;
import cn.seldenor.ezcx.qunaerdriver.presenter.RecommendPresenter;

/**
 * 推荐有奖：活动标题、说明和推荐链接
 */
public class RecommendActivity extends BaseActivity<RecommendActivity, RecommendPresenter> {

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.account_recommend, "", false, 0, null);
        // This is the only request the screen makes; the views stay empty until a result reaches
        // GetRecommentSuccess.
        mPresenter.getCommonAddress();
    }

    /**
     * Each field is set as received, and a null value leaves its TextView blank.
     */
    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        ((TextView) findViewById(R.id.tv_recommend_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tv_recommend_content)).setText(data.getContent());
        ((TextView) findViewById(R.id.tv_recommend_url)).setText(data.getUrl());
    }
}
