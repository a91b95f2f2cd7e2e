/*
 * Shows appointment time slots as a checkable list in a refreshable RecyclerView, one row per
 * AppointmentBean. onCreateViewHolder inflates the row layout and onBindViewHolder copies the
 * bean's day and period into it, while each checkbox writes its state straight back into its bean,
 * so the list passed in (or later through setData) also holds the selection. Row taps and long
 * presses are forwarded with the adapter position to whichever listeners were set.
 */
package com.cyvovik.apps.express.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.AppointmentBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;
import com.cyvovik.apps.express.listener.MyItemLongClickListener;

import java.util.List;

public class AppointmentAdapter extends BaseRecyclerAdapter<AppointmentAdapter.ViewHolder> {

	private Context mContext;
	private List<AppointmentBean> mData;

	private MyItemClickListener mListener;
	private MyItemLongClickListener mLongClickListener;

	public AppointmentAdapter(Context context, List<AppointmentBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {
		public TextView mPeriod;
		public CheckBox mCheckBox;

		/**
		 * With isItem false, as getViewHolder passes, mPeriod and mCheckBox stay null; the click
		 * and long-click wiring happens either way.
		 */
		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				mCheckBox = (CheckBox) itemView.findViewById(R.id.mCheckBox);
				mPeriod = (TextView) itemView.findViewById(R.id.mPeriod);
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
			// Returns true even when no listener is set, so the long press is consumed and no
			// ordinary click fires after it.
			if (mLongClickListener != null) {
				mLongClickListener.onItemLongClick(v, getAdapterPosition());
			}
			return true;
		}
	}

	@Override
	public AppointmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType, boolean isItem) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_appointment, parent, false);
		ViewHolder vh = new ViewHolder(v, true);
		return vh;
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public void onBindViewHolder(AppointmentAdapter.ViewHolder holder,
			int position, boolean isItem) {


		final AppointmentBean bean = mData.get(position);
		
		// The row text is the day, one space, then the period, so day D and period P show as "D
		// P".
		holder.mPeriod.setText(bean.getDay() + " " + bean.getmPeriod());

		// Detach the old listener first: a recycled holder still carries the one bound to its
		// previous bean, and setChecked below would fire it and overwrite that bean's status.
		holder.mCheckBox.setOnCheckedChangeListener(null);

		holder.mCheckBox.setChecked(bean.isStatus());

		holder.mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						bean.setStatus(isChecked);
					}
				});

	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as empty rather than failing.
		return mData != null ? mData.size() : 0;
	}

	/**
	 * Only swaps the reference; rows change on screen once the caller notifies the adapter.
	 */
	public void setData(List<AppointmentBean> mData) {
		this.mData = mData;
	}

	public void setListener(MyItemClickListener listener) {
		this.mListener = listener;
	}

	public void setLongClickListener(MyItemLongClickListener longClickListener) {
		this.mLongClickListener = longClickListener;
	}

}
