/*
 * Shows a user's saved addresses as rows of item_user_address, one UserAddressBean per row, with
 * the area and the detail address joined into one line. A tap on a whole row goes to the optional
 * MyItemClickListener with the row's adapter position. The edit label opens
 * UserAddressAddEditActivity for a result with the row's bean. The delete label shows the
 * activity's progress dialog and sends a delete request whose answer goes to the activity's
 * handler. The adapter needs a UserAddressActivity as its context, because onBindViewHolder casts
 * to it.
 */
package com.cyvovik.apps.express.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.activity.UserAddressActivity;
import com.cyvovik.apps.express.activity.UserAddressAddEditActivity;
import com.cyvovik.apps.express.api.ServerApi;
import com.cyvovik.apps.express.bean.UserAddressBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;

import java.util.List;

/**
 * Lists addresses (name, phone, area + address); each row's 编辑 and 删除 report to the
 * UserAddressActivity that holds it.
 */
public class UserAddressAdapter extends BaseRecyclerAdapter<UserAddressAdapter.ViewHolder> {

	private Context mContext;
	/**
	 * Held by reference and never replaced here; a null list counts as zero rows in
	 * getAdapterItemCount.
	 */
	private List<UserAddressBean> mData;

	/**
	 * Stays null until setListener is called; until then row taps do nothing.
	 */
	private MyItemClickListener mListener;

	public UserAddressAdapter(Context context, List<UserAddressBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		public TextView name, phone, address, edit, del;

		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			// Holders built through getViewHolder pass false, so their TextViews stay null and
			// only item holders can be bound.
			if (isItem) {
				name = (TextView) itemView.findViewById(R.id.name);
				phone = (TextView) itemView.findViewById(R.id.phone);
				address = (TextView) itemView.findViewById(R.id.address);
				edit = (TextView) itemView.findViewById(R.id.edit);
				del = (TextView) itemView.findViewById(R.id.del);
			}
			// Set on every holder, item or not, so the listener can also receive taps on non-item
			// views.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// The position is read at tap time, so it stays right after rows above are
				// removed; a holder no longer bound gives RecyclerView.NO_POSITION (-1).
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_address, parent, false);
		// viewType and isItem are ignored: every holder made here is a full item holder.
		return new ViewHolder(v, true);
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
		final UserAddressBean bean = mData.get(position);
		// Throws ClassCastException when the adapter was built with any other context.
		final UserAddressActivity act = (UserAddressActivity) mContext;
		holder.name.setText(bean.getName());
		holder.phone.setText(bean.getPhone());
		// Plain concatenation with no separator, e.g. area "东城区" and address "张三家" show as
		// "东城区张三家"; a null part prints as "null".
		holder.address.setText(bean.getArea() + bean.getAddress());
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, UserAddressAddEditActivity.class);
				intent.putExtra("bean", bean);
				// Request code 100 is how the activity's onActivityResult recognises that the edit
				// screen has returned.
				act.startActivityForResult(intent, 100);
			}
		});
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before the request goes out, and there is no confirmation
				// step.
				act.showProgressDialog();
				// The server finds the address by the bean's id and checks the request with the
				// logged-in user's key; the answer goes to the handler the activity returns.
				ServerApi.delAddressById(act.getUpdateOrDelHandler(),
						MainApplication.getInstance().getLoginUser().getKey(), bean.getId());
			}
		});
	}

	@Override
	public int getAdapterItemCount() {
		// Counts only address rows; it is 0 for a null list.
		return mData != null ? mData.size() : 0;
	}

	public void setListener(MyItemClickListener listener) {
		// onClick reads the field on each tap, so a new listener takes effect at once, even for
		// rows already on screen.
		this.mListener = listener;
	}
}
