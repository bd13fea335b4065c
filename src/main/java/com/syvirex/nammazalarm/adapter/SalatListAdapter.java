/*
 * Binds a mixed list of DataInfo items to rows of one layout that holds four sections: nammaz,
 * mosque, setting and help. getView inflates that layout when no recycled view is given. It then
 * picks a section by the item's runtime type, makes that section the only visible one and fills
 * its text fields. The list passed to the constructor is held by reference, so the row count and
 * row contents follow that list.
 */
package com.syvirex.nammazalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvirex.nammazalarm.R;
import com.syvirex.nammazalarm.data.DataInfo;
import com.syvirex.nammazalarm.data.HelpInfo;
import com.syvirex.nammazalarm.data.NammazDataInfo;
import com.syvirex.nammazalarm.data.PlaceDataInfo;
import com.syvirex.nammazalarm.data.SettingDataInfo;

import java.util.ArrayList;

public class SalatListAdapter extends BaseAdapter{

	RelativeLayout listRow;
	
	
	LayoutInflater mInflater = null;
	
	protected Context mContext = null;
	
	ArrayList<DataInfo> mDataList = new ArrayList<DataInfo>();
	String restName;
	
	/*
	 * The custom constructor to initialize the fields.
	 */
	public SalatListAdapter(Context context, ArrayList<DataInfo> dataList) {
		mContext = context;
		// Fetched once here and reused for every row that getView inflates.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDataList = dataList;
	}
	
	//Return count of elements in the Array.
	@Override
	public int getCount() {
		// The count comes straight from the held list, so items added to that list show only after
		// notifyDataSetChanged.
		return mDataList.size();
	}
	
	@Override
	public Object getItem(int pos) {
		return null;
	}
	
	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}
	
	/*
	 * Here The Custom design View is Set For the List.
	 * Only the section matching the item's type is shown.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled view may still show another type's section, which is why each branch below
		// sets all four visibilities, not just the one it shows.
		View returnView = convertView;
		if(returnView == null){
			// Inflated without a parent, so the row root's layout parameters are not taken from
			// the list.
			returnView = mInflater.inflate(R.layout.prayertime_list_row, null);
			
		}
		LinearLayout listNammaz = (LinearLayout)returnView.findViewById(R.id.layoutListNammaz);
		RelativeLayout listMosjid = (RelativeLayout)returnView.findViewById(R.id.layoutListMosjid);
		RelativeLayout listSetting = (RelativeLayout)returnView.findViewById(R.id.layoutListSetting);
		RelativeLayout listHelp = (RelativeLayout)returnView.findViewById(R.id.layoutListHelp);
			
		TextView txtNammaz = (TextView)returnView.findViewById(R.id.txtNammaz);
		TextView txtNammazTime = (TextView)returnView.findViewById(R.id.txtNammazTime);
		
		TextView txtMosjidName = (TextView)returnView.findViewById(R.id.txtMosjidName);
		TextView txtMosjidAddress = (TextView)returnView.findViewById(R.id.txtAddress);
		
		TextView txtSetting = (TextView)returnView.findViewById(R.id.txtHeadLine);
		TextView txtDetailsSetting = (TextView)returnView.findViewById(R.id.txtDetails);
		
		TextView txtHelp = (TextView)returnView.findViewById(R.id.txtHelp);
		
		DataInfo data = mDataList.get(pos);
		// Types are tested in the order PlaceDataInfo, NammazDataInfo, SettingDataInfo, HelpInfo.
		// An item of another type, such as TimeDataInfo, matches none of them, so its row keeps
		// whatever sections and texts it was inflated or recycled with.
		if(data instanceof PlaceDataInfo){
			listNammaz.setVisibility(View.GONE);
			listSetting.setVisibility(View.GONE);
			listMosjid.setVisibility(View.VISIBLE);
			listHelp.setVisibility(View.GONE);
			txtMosjidName.setText(((PlaceDataInfo) data).getMosjidName());
			txtMosjidAddress.setText(((PlaceDataInfo) data).getAddress());
		}else if(data instanceof NammazDataInfo){
			listNammaz.setVisibility(View.VISIBLE);
			listSetting.setVisibility(View.GONE);
			listMosjid.setVisibility(View.GONE);
			listHelp.setVisibility(View.GONE);
			txtNammaz.setText(((NammazDataInfo) data).getName());
			txtNammazTime.setText(((NammazDataInfo) data).getNammazTime());
		}else if(data instanceof SettingDataInfo){
			listNammaz.setVisibility(View.GONE);
			listSetting.setVisibility(View.VISIBLE);
			listMosjid.setVisibility(View.GONE);
			listHelp.setVisibility(View.GONE);
			txtSetting.setText(((SettingDataInfo) data).getHeadLine());
			txtDetailsSetting.setText(((SettingDataInfo) data).getDescription());
		}else if(data instanceof HelpInfo){
			listNammaz.setVisibility(View.GONE);
			listSetting.setVisibility(View.GONE);
			listMosjid.setVisibility(View.GONE);
			listHelp.setVisibility(View.VISIBLE);
			txtHelp.setText(((HelpInfo) data).getTopic());
		}
		 
		return returnView;
	}
}
