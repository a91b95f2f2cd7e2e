package com.cyvovik.apps.express.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.ExpressBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.List;

/**
 * Lists the tracking steps of a shipment: time and text, one step a row.
 */
public class QueryExpressAdapter extends BaseRecyclerAdapter<QueryExpressAdapter.ViewHolder> {
	private List<ExpressBean> mData;
	private MyItemClickListener mListener;

	public QueryExpressAdapter(Context context, List<ExpressBean> data, int queryType) {
		this.mData = data;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView time;
		public TextView context;

		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				time = (TextView) itemView.findViewById(R.id.time);
				context = (TextView) itemView.findViewById(R.id.context);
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
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_express, parent, false);
		return new ViewHolder(v, true);
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
		ExpressBean bean = mData.get(position);
		holder.time.setText(bean.getTime());
		holder.context.setText(bean.getContext());
	}

	@Override
	public int getAdapterItemCount() {
		return mData != null ? mData.size() : 0;
	}

	public void setData(List<ExpressBean> data) {
		this.mData = data;
	}

	public void setListener(MyItemClickListener listener) {
		this.mListener = listener;
	}
}
