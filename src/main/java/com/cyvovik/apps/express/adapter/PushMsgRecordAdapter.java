package com.cyvovik.apps.express.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.PushMsgBean;

import java.util.List;

/**
 * Lists the kept push messages, each with its text and time.
 */
public class PushMsgRecordAdapter extends
		BaseRecyclerAdapter<PushMsgRecordAdapter.ViewHolder> {

	private List<PushMsgBean> mData;

	public PushMsgRecordAdapter(Context context, List<PushMsgBean> data) {
		this.mData = data;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView content;
		public TextView time;

		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				content = (TextView) itemView.findViewById(R.id.content);
				time = (TextView) itemView.findViewById(R.id.time);
			}
		}
	}

	@Override
	public PushMsgRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType, boolean isItem) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_push_msg_record, parent, false);
		return new ViewHolder(v, true);
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public void onBindViewHolder(PushMsgRecordAdapter.ViewHolder holder,
			int position, boolean isItem) {
		PushMsgBean bean = mData.get(position);
		holder.content.setText(bean.getContent());
		holder.time.setText(bean.getTime());
	}

	@Override
	public int getAdapterItemCount() {
		return mData != null ? mData.size() : 0;
	}

	public void setData(List<PushMsgBean> mData) {
		this.mData = mData;
	}
}
