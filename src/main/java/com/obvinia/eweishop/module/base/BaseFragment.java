/*
 * Base for screens shown inside a shared title-bar layout, with a generic presenter slot and a
 * scope for Rx subscriptions. Each new view gets a fresh CompletableSubject; onDestroyView
 * completes it, unregisters from EventBus if registered, then unbinds the views. setPresenter and
 * bindAutoDispose match the signatures in IAccountInfoContract.View, so a subclass can serve as
 * that view.
 */
package com.obvinia.eweishop.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.utils.PromptManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.CompletableSubject;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen under a title bar (back + getTitle()). Order: bind views, setPresenter(null) (so the
 * fragment creates its presenter), initView, initData.
 */
public abstract class BaseFragment<T> extends Fragment {
    protected Activity mContext;
    protected TextView mTitle;
    protected T presenter;
    private Unbinder mUnbinder;
    /**
     * Completes when the view is destroyed, which disposes what bindAutoDispose() bound.
     */
    private CompletableSubject mViewScope;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; mContext is later used for back presses
        // and the loading dialog.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before any subscription can bind to it, and replaced for each new view so a
        // recreated view never reuses a completed scope.
        mViewScope = CompletableSubject.create();
        View root = inflater.inflate(R.layout.fragment_base, container, false);
        // The subclass layout is attached inside fl_base_content, and the shared root is what gets
        // returned.
        inflater.inflate(attachLayoutId(), (ViewGroup) root.findViewById(R.id.fl_base_content), true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        mTitle = view.findViewById(R.id.tv_base_title);
        // getTitle is read once per view; changing the title later means setting mTitle directly.
        mTitle.setText(getTitle());
        view.findViewById(R.id.iv_base_back).setOnClickListener(v -> mContext.onBackPressed());
        setPresenter(null);
        initView(view);
        initData();
    }

    protected abstract int attachLayoutId();

    protected abstract String getTitle();

    protected abstract void initView(View view);

    protected abstract void initData() throws NullPointerException;

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // The lambda reads mViewScope each time the provider is asked, not when this method runs.
        return AutoDispose.autoDisposable(() -> mViewScope);
    }

    public void onShowLoading() {
        PromptManager.showLoadingDialog(mContext);
    }

    public void onHideLoading() {
        PromptManager.closeLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The scope is completed before unbind, so bound subscriptions stop before their views
        // lose their bindings.
        mViewScope.onComplete();
        mUnbinder.unbind();
    }
}
