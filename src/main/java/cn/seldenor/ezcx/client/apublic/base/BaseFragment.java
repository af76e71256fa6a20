/*
 * Base for fragments with a presenter: the host activity is stored on attach, the presenter is
 * created and attached once in onCreate, and the view is inflated, bound and handed to initData
 * each time it is created. onDestroy closes any loading dialog and detaches the presenter.
 */
package cn.seldenor.ezcx.client.apublic.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import cn.seldenor.ezcx.client.apublic.widget.ProgressDialogs;

/**
 * Fragment 基类：V 视图，P Presenter，A 宿主 Activity。
 * onCreateView 加载布局并绑定控件，视图建好后调用 initData。
 */
public abstract class BaseFragment<V, P extends BasePresenter, A> extends Fragment {
    protected P mPresenter;
    protected A mActivity;
    private ProgressDialogs mProgressDialogs;

    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to A is unchecked, so a host of the wrong type fails only where mActivity is
        // later used as an A.
        mActivity = (A) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate rather than with the view, so the presenter outlives view recreation;
        // it is attached to the fragment itself.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void initData() {
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    public void showLoading() {
        // Skipped when the fragment has no host or the host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialogs == null) {
            mProgressDialogs = new ProgressDialogs(getActivity());
        }
        mProgressDialogs.showDialog();
    }

    private void hideLoading() {
        if (mProgressDialogs != null) {
            mProgressDialogs.closeDialog();
        }
    }

    public void onSucceed() {
        hideLoading();
    }

    public void onError() {
        hideLoading();
    }
}
