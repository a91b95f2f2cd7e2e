/*
 * Shows couriers in a list for a fragment: name, company, star rating, head image, a distance
 * label and a phone icon that calls the courier directly. Each bind reads one CourierUserBean;
 * getDistanceDesc measures from the user position kept in preferences under "Latitude" and
 * "Longitude" to the bean's coordinates and turns the result into a coarse label. Clicks and long
 * clicks on a whole row are handed, with the adapter position, to listeners supplied from outside.
 */
package com.cyvovik.apps.express.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.geekapp.utils.PreferenceUtils;
import cn.geekapp.widget.CircularImage;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvovik.apps.express.MainApplication;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.CourierUserBean;
import com.cyvovik.apps.express.listener.MyItemClickListener;
import com.cyvovik.apps.express.listener.MyItemLongClickListener;

import java.util.List;

public class ListDisplayCourierFragmentAdapter extends
		BaseRecyclerAdapter<ListDisplayCourierFragmentAdapter.ViewHolder> {

	/**
	 * Needed for starting the call intent and for the preference lookups in getDistanceDesc.
	 */
	private Context mContext;
	private List<CourierUserBean> mData;

	private MyItemClickListener mListener;
	private MyItemLongClickListener mLongClickListener;

	public ListDisplayCourierFragmentAdapter(Context context,
			List<CourierUserBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	public void setData(List<CourierUserBean> data) {
		this.mData = data;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {
		public TextView ciurier_name;
		public TextView ciurier_juli;
		public ImageView ciurier_phone;
		public RatingBar ratingBar;
		public TextView company_name;
		public CircularImage mHeadimg;

		/**
		 * getViewHolder passes isItem false, which leaves all view fields null; binding is only
		 * valid for holders made by onCreateViewHolder.
		 */
		public ViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {

				ciurier_name = (TextView) itemView
						.findViewById(R.id.ciurier_name);
				ciurier_phone = (ImageView) itemView
						.findViewById(R.id.ciurier_phone);
				ciurier_juli = (TextView) itemView
						.findViewById(R.id.ciurier_juli);
				company_name = (TextView) itemView
						.findViewById(R.id.company_name);
				mHeadimg = (CircularImage) itemView.findViewById(R.id.headimg);
				ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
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
			// Returning true consumes the long press whether or not a listener exists, so no click
			// follows it.
			return true;
		}
	}

	@Override
	public ListDisplayCourierFragmentAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType, boolean isItem) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_ciurier, parent, false);
		ViewHolder vh = new ViewHolder(v, true);
		return vh;
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public void onBindViewHolder(ListDisplayCourierFragmentAdapter.ViewHolder holder,
			int position, boolean isItem) {
		final CourierUserBean bean = mData.get(position);
		holder.ciurier_name.setText(bean.getName());
		
		 // Set anew on every bind so a recycled row calls the courier it now shows; ACTION_CALL
		 // starts the call without the dialer and needs the CALL_PHONE permission.
		 holder.ciurier_phone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
              mContext.startActivity(intent);
              
          }
      });

		
		// Goes through the text form of the star count before parsing it as a float; a non-numeric
		// value makes Float.valueOf throw NumberFormatException.
		String star_numStr = String.valueOf(bean.getStar_num());
		holder.ratingBar.setRating(Float.valueOf(star_numStr));
		
		holder.company_name.setText(bean.getCompany_name());
		holder.ciurier_juli.setText(getDistanceDesc(bean.getLatitude(),bean.getLongitude()));
		
		// Resetting to the default drawable stops a recycled row from keeping the last courier's
		// head image when this bean has none.
		if (!TextUtils.isEmpty(bean.getHeadimg())) {
            ImageLoader.getInstance().displayImage(bean.getHeadimg(), holder.mHeadimg, MainApplication.getInstance().getDefaultOptionForImageLoader());
        } else {
        	holder.mHeadimg.setImageResource(R.drawable.logistic_detail_postman_ico);
        }
		
	}

	@Override
	public int getAdapterItemCount() {
		return mData != null ? mData.size() : 0;
	}

	public void setListener(MyItemClickListener listener) {
		this.mListener = listener;
	}

	public void setLongClickListener(MyItemLongClickListener longClickListener) {
		this.mLongClickListener = longClickListener;
	}
	
	/**
	 * Saved coordinates default to "0", so if none were stored the distance is taken from latitude
	 * 0, longitude 0; an empty saved value gives "" and non-numeric text makes parseDouble throw.
	 * The distance from DistanceUtil is in metres and is truncated to int.
	 */
	private String getDistanceDesc(double latitude,double longitude) {
		String strDistance = "";
		String Latitude = PreferenceUtils.getPrefString(mContext, "Latitude", "0");
        String Longitude = PreferenceUtils.getPrefString(mContext, "Longitude", "0");
        if(!TextUtils.isEmpty(Latitude) && !TextUtils.isEmpty(Longitude)){
        	LatLng p1 = new LatLng(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
	        LatLng p2 = new LatLng(latitude, longitude);
	        int distance = (int) DistanceUtil.getDistance(p1, p2);
	        // For example 300 gives "<500米", 999 gives "<1千米", 5678 gives 5.678 formatted as
	        // "5.7千米", 10000 exactly gives "10.0千米", and 10001 gives ">10千米".
	        if(distance < 500){
	        	strDistance = "<" + 500 + "米";
	        }else if(distance < 1000){
	        	strDistance = "<" + 1 + "千米";
	        }else if(distance > 10000){
	        	strDistance = ">" + 10 + "千米";
	        }else{
	        	// The one-decimal format uses the default locale, so some locales print a comma.
	        	strDistance = String.format("%.1f",(float)distance / 1000) + "千米";
	        }
        }
		return strDistance;
    }

}
