/*
 * Pages through a user's comments: a pull-down asks the presenter for a refresh, and a pull-up
 * asks for the page after currPage. The presenter answers through onSetAdapter, onShowNoMore,
 * onShowNetError and onHideLoading. CommentAdapter reads the fragment's own datas list directly,
 * so onSetAdapter changes that list in place and then notifies. currPage advances only when a page
 * actually arrives.
 */
package com.obvinia.eweishop.module.orders.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obvinia.eweishop.R;
import com.obvinia.eweishop.bean.me.order.OrderUserCommentBean;
import com.obvinia.eweishop.module.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价列表: 下拉刷新第一页, 上拉加载下一页
 */
public class OrderUserCommentFragment extends BaseFragment<IOrderUserCommentContract.Presenter>
        implements IOrderUserCommentContract.View {
    public static final String ARGU_ORDER_ID = "argu_order_id";
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_comment_list)
    RecyclerView recyclerView;
    /**
     * Shared with CommentAdapter; final, so the adapter and the fragment hold the same list
     * object.
     */
    private final List<OrderUserCommentBean.ListBean> datas = new ArrayList<>();
    /**
     * Number of the last page loaded; 1 after a refresh.
     */
    private int currPage = 1;

    public static OrderUserCommentFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString(ARGU_ORDER_ID, orderId);
        OrderUserCommentFragment fragment = new OrderUserCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_order_user_comment;
    }

    @Override
    protected String getTitle() {
        return "我的评价";
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new CommentAdapter());
        refreshLayout.setOnRefreshListener(layout -> presenter.doRefresh());
        // For example, with pages 1 and 2 shown, currPage is 2 and the pull-up requests "3".
        // currPage stays 2 until onSetAdapter receives that page, so a retry asks for "3" again.
        refreshLayout.setOnLoadMoreListener(layout -> presenter.doLoadMoreData(String.valueOf(currPage + 1)));
    }

    @Override
    protected void initData() throws NullPointerException {
        presenter.doRefresh();
    }

    @Override
    public void setPresenter(IOrderUserCommentContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new OrderUserCommentPresenter(this);
        }
    }

    @Override
    public String getOrderId() {
        // Returns whatever start passed, which may be null.
        return getArguments().getString(ARGU_ORDER_ID);
    }

    @Override
    public void onSetAdapter(List<OrderUserCommentBean.ListBean> list, boolean isRefresh) {
        // A refresh replaces the list and resets the counter; any other result is appended as the
        // next page.
        if (isRefresh) {
            datas.clear();
            currPage = 1;
        } else {
            currPage++;
        }
        datas.addAll(list);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onHideLoading() {
        super.onHideLoading();
        // Both the refresh and the load-more spinners are finished, since either gesture may have
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onShowNoMore() {
        refreshLayout.finishRefresh();
        // Puts the footer into its no-more-data state instead of just stopping the spinner.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onShowNetError() {
        // A network error only stops the spinners; the list keeps what it already shows.
        onHideLoading();
    }

    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_user_comment, parent, false);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; views are looked up
            // on each bind instead of being cached in the holder.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OrderUserCommentBean.ListBean bean = datas.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_comment_title)).setText(bean.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_comment_content)).setText(bean.getContent());
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
