/*
 * Lists couriers with name, company, star rating, head image and a rough distance from the user,
 * plus a phone icon that places a call. onBindViewHolder fills each row from a CourierUserBean,
 * and getDistanceDesc compares the bean's coordinates with a position saved in preferences under
 * "Latitude" and "Longitude", bucketing the straight-line distance into a short label. Row taps
 * and long presses go to the listeners set through setListener and setLongClickListener, tagged
 * with the adapter position.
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

public class CourierListStyleActivityAdapter extends
		BaseRecyclerAdapter<CourierListStyleActivityAdapter.ViewHolder> {

	/**
	 * Used both to start the phone call and to read the saved user position from preferences.
	 */
	private Context mContext;
	private List<CourierUserBean> mData;

	private MyItemClickListener mListener;
	private MyItemLongClickListener mLongClickListener;

	public CourierListStyleActivityAdapter(Context context,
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
		 * Holders built with isItem false, as getViewHolder does, leave every view field null, so
		 * only holders from onCreateViewHolder can go through onBindViewHolder.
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
			// Consumes the long press even when no listener is set, so it never turns into a click
			// as well.
			return true;
		}
	}

	@Override
	public CourierListStyleActivityAdapter.ViewHolder onCreateViewHolder(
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
	public void onBindViewHolder(CourierListStyleActivityAdapter.ViewHolder holder,
			int position, boolean isItem) {
		final CourierUserBean bean = mData.get(position);
		holder.ciurier_name.setText(bean.getName());
		
		 // A fresh listener on each bind makes a recycled row dial the courier it currently shows;
		 // ACTION_CALL dials directly instead of opening the dialer, which needs the CALL_PHONE
		 // permission.
		 holder.ciurier_phone.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
              mContext.startActivity(intent);
              
          }
      });

		holder.company_name.setText(bean.getCompany_name());
		
		// The star count is turned into text and parsed back as a float; text that is not a number
		// makes Float.valueOf throw NumberFormatException.
		String star_numStr = String.valueOf(bean.getStar_num());
		holder.ratingBar.setRating(Float.valueOf(star_numStr));
		
		holder.ciurier_juli.setText(getDistanceDesc(bean.getLatitude(),bean.getLongitude()));
		
		// The else branch matters for recycled rows: without resetting to the default drawable, a
		// courier with no image would keep the previous courier's picture.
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
	 * Both saved coordinates default to "0", so with nothing saved the distance is measured from
	 * latitude 0, longitude 0; an empty saved string returns "" and a non-numeric one makes
	 * parseDouble throw. DistanceUtil gives metres, truncated here to int.
	 */
	private String getDistanceDesc(double latitude,double longitude) {
		String strDistance = "";
        
        String Latitude = PreferenceUtils.getPrefString(mContext, "Latitude", "0");
        String Longitude = PreferenceUtils.getPrefString(mContext, "Longitude", "0");
        if(!TextUtils.isEmpty(Latitude) && !TextUtils.isEmpty(Longitude)){
            LatLng p1 = new LatLng(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
	        LatLng p2 = new LatLng(latitude, longitude);
	        int distance = (int) DistanceUtil.getDistance(p1, p2);
	        // Buckets by metres: 420 gives "<500米", 750 gives "<1千米", 2345 gives 2345 / 1000 =
	        // 2.345 shown as "2.3千米", exactly 10000 falls to the last branch as "10.0千米", and
	        // anything above 10000 gives ">10千米".
	        if(distance < 500){
	        	strDistance = "<" + 500 + "米";
	        }else if(distance < 1000){
	        	strDistance = "<" + 1 + "千米";
	        }else if(distance > 10000){
	        	strDistance = ">" + 10 + "千米";
	        }else{
	        	// %.1f follows the default locale, so the decimal separator may be a comma.
	        	strDistance = String.format("%.1f",(float)distance / 1000) + "千米";
	        }
            
        }
		
		return strDistance;
    }

}
