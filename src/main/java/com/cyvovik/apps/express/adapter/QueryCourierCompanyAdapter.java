/*
 * Shows courier companies with name, price_note text and logo, each with a checkbox whose state is
 * written into its CourierCompanyBean. mIsMultipleSel, fixed at construction, decides whether the
 * checkbox is shown, though its state is bound either way. Taps and long presses on a row are
 * reported with the adapter position to the listeners set by setListener and setLongClickListener.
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

import cn.geekapp.widget.CircularImage;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.CourierCompanyBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;
import com.cyvovik.apps.express.listener.MyItemLongClickListener;

import java.util.List;

public class QueryCourierCompanyAdapter extends
        BaseRecyclerAdapter<QueryCourierCompanyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Final, so every row of one adapter hides or shows the checkbox the same way.
     */
    private final boolean mIsMultipleSel;
    private List<CourierCompanyBean> mData;

    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    public QueryCourierCompanyAdapter(Context context, List<CourierCompanyBean> data, boolean isMultipleSel) {
        this.mContext = context;
        this.mData = data;
        this.mIsMultipleSel = isMultipleSel;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView name;
        public TextView miaoshu;
        public CircularImage pic;
        public CheckBox mCheckBox;


        /**
         * With isItem false, as from getViewHolder, all four view fields stay null and the holder
         * cannot be bound.
         */
        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                name = (TextView) itemView.findViewById(R.id.name);
                pic = (CircularImage) itemView.findViewById(R.id.pic);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.mCheckBox);
                miaoshu = (TextView) itemView.findViewById(R.id.miaoshu);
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
            // Always consumes the long press, so no click follows it.
            return true;
        }

    }

    @Override
    public QueryCourierCompanyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_query_courier_company, parent, false);
        ViewHolder vh = new ViewHolder(v, true);
        return vh;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view,false);
    }

    @Override
    public void onBindViewHolder(QueryCourierCompanyAdapter.ViewHolder holder, int position, boolean isItem) {
        final CourierCompanyBean bean = mData.get(position);
        holder.name.setText(bean.getName());
        holder.miaoshu.setText(bean.getPrice_note());
        // The pic value goes to ImageLoader with no empty check, using the application's default
        // display options.
        ImageLoader.getInstance().displayImage(bean.getPic(), holder.pic, MainApplication.getInstance().getDefaultOptionForImageLoader());

        // INVISIBLE hides the checkbox but keeps its layout space; no branch sets it back to
        // VISIBLE, and because the flag never changes, recycled rows never need it.
        if (!mIsMultipleSel) {
            holder.mCheckBox.setVisibility(View.INVISIBLE);
        }

        // Clear the listener before setChecked: a recycled holder still holds the listener for its
        // previous bean, which would otherwise receive this bean's state.
        holder.mCheckBox.setOnCheckedChangeListener(null);

        holder.mCheckBox.setChecked(bean.isStatus());

        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The selection lives only in the bean, so whoever holds the list can find the
                // picked companies by their status flags.
                bean.setStatus(isChecked);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Swaps the reference without notifying; the caller has to refresh the adapter.
     */
    public void setData(List<CourierCompanyBean> data) {
        this.mData = data;
    }

    public void setListener(MyItemClickListener listener) {
        this.mListener = listener;
    }

    public void setLongClickListener(MyItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }


}
