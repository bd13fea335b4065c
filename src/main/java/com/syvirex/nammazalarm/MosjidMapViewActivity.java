/*
 * Shows the device location and the mosques from MosjidListActivity.placeList as markers on a
 * Google map. onCreate gets the map from the fragment and calls showMosjidOnMap once, and the
 * Refresh button calls it again. Each call copies placeList, checks connectivity and GPS, centres
 * the camera on the user and then draws one marker per place. Problems are reported through
 * dialogs built in onCreateDialog.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvirex.nammazalarm.data.DataInfo;
import com.syvirex.nammazalarm.data.PlaceDataInfo;
import com.syvirex.nammazalarm.utility.AlertDialogManager;
import com.syvirex.nammazalarm.utility.ConnectionDetector;
import com.syvirex.nammazalarm.utility.Constrants;
import com.syvirex.nammazalarm.utility.GPSTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MosjidMapViewActivity extends Activity 
{
	GoogleMap mosjidMap;	
	Button btnRefresh;
	AlertDialogManager alert;
	ConnectionDetector cd;
	
	/**
	 * Rebuilt from the static placeList on every showMosjidOnMap call, so a newer search result
	 * appears only after Refresh.
	 */
	ArrayList<DataInfo> mosjid;
	Marker userMarker;
	double latitude = 0.0;
	double longitude = 0.0;
	
	Boolean isInternetPresent = false;
	GPSTracker gps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mosjid_map);
		
		cd = new ConnectionDetector(MosjidMapViewActivity.this);
		
		alert = new AlertDialogManager();			
		// MapFragment.getMap() can return null while the map is unavailable; showMosjidOnMap
		// checks this before drawing.
		mosjidMap = ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMap();
		
		btnRefresh = (Button)findViewById(R.id.btnRefresh);
		
		btnRefresh.setOnClickListener(new Button.OnClickListener() {
			
			public void onClick(View v) {
				showMosjidOnMap();
			}
		});
		showMosjidOnMap();
		
		
	}
	
	
	
	private void showMosjidOnMap(){
		try{
			mosjid = new ArrayList<DataInfo>();
			
			// If no search has completed, placeList is null, size() throws and the catch shows
			// DLG_GEN_ERR.
			for(int i=0;i<MosjidListActivity.placeList.size();i++){
				mosjid.add(MosjidListActivity.placeList.get(i));
			}
			
			isInternetPresent = cd.isConnectingToInternet();
			
			if(isInternetPresent == false)
			{
				showDialog(Constrants.DLG_INTERNET);
				
			}
			else
			{
				gps = new GPSTracker(this);
				
				// check if GPS enabled		
				if(gps.canGetLocation())
				{
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					LatLng userLocation = new LatLng(latitude,longitude);
					
					// When the map is unavailable, nothing is drawn and no dialog appears. Each draw
					// starts from a cleared map, so Refresh leaves no earlier markers behind.
					if (mosjidMap!=null){
						mosjidMap.clear();
						userMarker = mosjidMap.addMarker( new MarkerOptions().position(userLocation));
						// The camera jumps to zoom 15 on the user, then animates out to zoom 14
						// over 2000 ms; the null callback means nothing runs when the animation
						// ends.
						mosjidMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 15));
						mosjidMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);
						
						drawMarker(mosjid);
					}
				}
				else
				{
					showDialog(Constrants.DLG_GPS);
				}	
				
			}
		}
		catch(Exception e){
			showDialog(Constrants.DLG_GEN_ERR);
		}
		
	}
	
	
	/**
	 * Adds one marker per entry, using the name as title, the address as snippet and the mark
	 * drawable as icon. Each entry is cast to PlaceDataInfo, so another DataInfo type throws
	 * ClassCastException, which reaches the catch in showMosjidOnMap. mosjidMap must be non-null,
	 * and the only caller checks this.
	 */
	private void drawMarker(ArrayList<DataInfo> mosjidList){		
		int size = mosjidList.size();
		for(int i=0;i<size;i++){
			
			PlaceDataInfo mInfo = (PlaceDataInfo)mosjidList.get(i);
			MarkerOptions markerOptions = new MarkerOptions();
			LatLng mosjidLocation = new LatLng(mInfo.getLatitude(),mInfo.getLongitude());
			markerOptions.position(mosjidLocation);
			markerOptions.title(mInfo.getMosjidName());
			markerOptions.snippet(mInfo.getAddress());		
			
			markerOptions.icon(BitmapDescriptorFactory
	                .fromResource(R.drawable.mark));
			
			mosjidMap.addMarker(markerOptions);
			
		}		
	}
	
	@Override
	protected Dialog  onCreateDialog(int id) {
		// Activity calls onCreateDialog once per id and caches the result, so later showDialog
		// calls for the same id reuse that dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
        switch (id) {
        
        // The two error dialogs close the screen on OK. The internet and GPS dialogs only dismiss
        // themselves, which leaves the map in place for another Refresh.
        case Constrants.DLG_GEN_ERR:
        	builder.setTitle("Error:");
        	builder.setMessage("Internal error occurs")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	dismissDialog(Constrants.DLG_GEN_ERR);
                	finish();                	
                }
               });
               return builder.create();
        case Constrants.DLG_LINK_PARSE_ERR:
        	builder.setTitle("Error:");
        	builder.setMessage("Internal error occurs")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	dismissDialog(Constrants.DLG_LINK_PARSE_ERR);
                	finish();                	
                }
               });
               return builder.create();
        
        case Constrants.DLG_INTERNET:
    		builder.setTitle("Internet Connection Error");
    		builder.setMessage("Please connect to working Internet connection")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	dismissDialog(Constrants.DLG_INTERNET);	                	
                }
               });
    		return builder.create();
    		      		   
        case Constrants.DLG_GPS:
        	builder.setTitle("GPS Status");
        	builder.setMessage("Couldn't get location information. Please enable GPS.")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	dismissDialog(Constrants.DLG_GPS);	
                	
                }
               });
    		return builder.create();
    		   
        default:
            return super.onCreateDialog(id);
        }
    }
}
