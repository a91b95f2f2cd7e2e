package com.cyvovik.apps.express.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.OrderBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.List;

/**
 * Lists the user's orders: route, order time and state.
 */
public class QueryOrderAdapter extends BaseRecyclerAdapter<QueryOrderAdapter.ViewHolder> {
	private List<OrderBean> mData;
	private MyItemClickListener mListener;

	public QueryOrderAdapter(Context context, List<OrderBean> data, int queryType) {
		this.mData = data;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView route;
		public TextView addtime;
		public TextView state;

		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				route = (TextView) itemView.findViewById(R.id.route);
				addtime = (TextView) itemView.findViewById(R.id.addtime);
				state = (TextView) itemView.findViewById(R.id.state);
			}
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_order, parent, false);
		return new ViewHolder(v, true);
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
		OrderBean bean = mData.get(position);
		holder.route.setText(bean.getSend_useraddress() + " → " + bean.getTo_useraddress());
		holder.addtime.setText(bean.getAddtime());
		holder.state.setText(bean.getState_desc());
	}

	@Override
	public int getAdapterItemCount() {
		return mData != null ? mData.size() : 0;
	}

	public void setData(List<OrderBean> data) {
		this.mData = data;
	}

	public void setListener(MyItemClickListener listener) {
		this.mListener = listener;
	}
}
