/*
 * Lists the user's comments, each row showing the star rating, comment text, order id and comment
 * time, with a xiangqing view that opens that order in OrderDetailsActivity. onBindViewHolder
 * reads everything from the CommentBean at the bound position. Whole-row taps and long presses are
 * forwarded with the adapter position to listeners set from outside.
 */
package com.cyvovik.apps.express.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.activity.OrderDetailsActivity;
import com.cyvovik.apps.express.bean.CommentBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;
import com.cyvovik.apps.express.listener.MyItemLongClickListener;

import java.util.List;

public class MyCommentAdapter extends
		BaseRecyclerAdapter<MyCommentAdapter.ViewHolder> {

	/**
	 * Needed to launch OrderDetailsActivity from the xiangqing click.
	 */
	private Context mContext;
	private List<CommentBean> mData;

	private MyItemClickListener mListener;
	private MyItemLongClickListener mLongClickListener;

	public MyCommentAdapter(Context context, List<CommentBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {
		public RatingBar ratingBar;
		public TextView content;
		public TextView pingjiashijian;
		public TextView order_id;
		public TextView xiangqing;

		/**
		 * Only holders made with isItem true get their views looked up; those from getViewHolder
		 * keep null fields and cannot be bound.
		 */
		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
				content = (TextView) itemView.findViewById(R.id.content);
				order_id = (TextView) itemView.findViewById(R.id.order_id);
				xiangqing = (TextView) itemView.findViewById(R.id.xiangqing);
				pingjiashijian = (TextView) itemView
						.findViewById(R.id.pingjiashijian);
			}
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onItemClick(v, getAdapterPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (mLongClickListener != null) {
				mLongClickListener.onItemLongClick(v, getAdapterPosition());
			}
			// Consumes the long press even without a listener, so no click fires afterwards.
			return true;
		}
	}

	@Override
	public MyCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType, boolean isItem) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_my_comment, parent, false);
		ViewHolder vh = new ViewHolder(v, true);
		return vh;
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public void onBindViewHolder(MyCommentAdapter.ViewHolder holder,
			int position, boolean isItem) {
		final CommentBean bean = mData.get(position);
		
		// The star count is parsed back from its text form; a value that is not a number makes
		// Float.valueOf throw NumberFormatException.
		String star_numStr = String.valueOf(bean.getStar_num());
		
		holder.ratingBar.setRating(Float.valueOf(star_numStr));
		holder.content.setText(bean.getContent());
		holder.order_id.setText(bean.getOrderid());
		holder.pingjiashijian.setText(bean.getAddtime());
		
		// Replaced on every bind so a recycled row opens the order it currently shows; since
		// xiangqing has its own click listener, taps on it land here and not in the row's onClick.
		holder.xiangqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
						Intent intent = new Intent(mContext,
								OrderDetailsActivity.class);
						intent.putExtra("id", bean.getOrderid());
						intent.putExtra("queryType", 100);// 跳转标志
						mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getAdapterItemCount() {
		// A null list is treated as zero items.
		return mData != null ? mData.size() : 0;
	}

	/**
	 * Only replaces the reference; the caller must notify the adapter for rows to change.
	 */
	public void setData(List<CommentBean> mData) {
		this.mData = mData;
	}

	public void setListener(MyItemClickListener listener) {
		this.mListener = listener;
	}

	public void setLongClickListener(MyItemLongClickListener longClickListener) {
		this.mLongClickListener = longClickListener;
	}

}
