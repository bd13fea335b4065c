/*
 * Shows one mosque and the user's current position as two markers on a Google map. onCreate reads
 * the mosque's coordinates, name and address from the launching Intent. showMap then checks for an
 * internet connection and a GPS fix, and places the markers and moves the camera only when both
 * checks pass. Each failure raises a managed dialog through showDialog, which onCreateDialog
 * builds by id; only the general error dialog also finishes the activity.
 */
package com.syvirex.nammazalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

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

public class SingleMosjidMapViewActivity extends Activity {

	/**
	 * Stays null when the map fragment cannot supply a map, and showMap then adds no markers.
	 */
	GoogleMap mosjidMap;
	Marker userMarker;
	double latitude;
	double longitude;
	double mylatitude;
	double mylongitude;
	/**
	 * Created only in showMap after the internet check passes, so it stays null while offline.
	 */
	GPSTracker gps; 
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	AlertDialogManager alert;
	String name;
	String address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_mosjid_map);
		mosjidMap = ((MapFragment)getFragmentManager().findFragmentById(R.id.singleMap)).getMap();
		cd = new ConnectionDetector(SingleMosjidMapViewActivity.this);
		alert = new AlertDialogManager();
		// Missing extras default to 0, so a launch without coordinates puts the mosque marker at
		// latitude 0, longitude 0.
		latitude = getIntent().getDoubleExtra("MosjidLatitue",0);
		longitude = getIntent().getDoubleExtra("MosjidLongitude",0);
		name = getIntent().getStringExtra("MosjidName");
		address = getIntent().getStringExtra("MosjidAddress");
	
		showMap();
		
	}
	
	private void showMap() {
		isInternetPresent = cd.isConnectingToInternet();
		 

         // Internet is checked before GPS, so when offline the user sees only the connection
         // dialog and no GPSTracker is created.
         if(!isInternetPresent){
        	 showDialog(Constrants.DLG_INTERNET);
         }else{
        	 gps = new GPSTracker(SingleMosjidMapViewActivity.this);

             if(!gps.canGetLocation()){
            	showDialog(Constrants.DLG_GPS);
             }else{
             // Any exception while reading the fix or adding the markers leads to the general
             // error dialog, which closes the activity.
             try {
            	 mylatitude = gps.getLatitude();
   	    	  mylongitude = gps.getLongitude();
            	 
				LatLng mosjidLocation = new LatLng(latitude, longitude);
				LatLng userLocation = new LatLng(mylatitude, mylongitude);
				if(mosjidMap != null){
					MarkerOptions markerOptions = new MarkerOptions();
					MarkerOptions userMarkerOptions = new MarkerOptions();
					markerOptions.position(mosjidLocation);
					markerOptions.title(name);
					markerOptions.snippet(address);
					markerOptions.icon((BitmapDescriptorFactory.fromResource(R.drawable.mark)));
					mosjidMap.addMarker(markerOptions);
					userMarkerOptions.position(userLocation);
					userMarkerOptions.title("Thats You");
					mosjidMap.addMarker(userMarkerOptions);
					// The camera jumps to the user at zoom 15 and then animates out to zoom 14
					// over 2000 ms with no callback, so the user's marker is centred rather than
					// the mosque's.
					mosjidMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 15));
					mosjidMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);
					
				}
			} catch (Exception e) {
				showDialog(Constrants.DLG_GEN_ERR);
			}
             }
			
         }
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// Each dialog is built once per id and then reused by later showDialog calls;
		// dismissDialog hides it without discarding it.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		switch(id){
		case Constrants.DLG_GEN_ERR:
			builder.setTitle("Error:");
			builder.setMessage("Internal error occurs")
					.setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int id){
							dismissDialog(Constrants.DLG_GEN_ERR);
							finish();
							
						}
					});
			dialog = builder.create();
			break;
		
		case Constrants.DLG_INTERNET:
			builder.setTitle("Internet Connection Error");
			builder.setMessage("Please connect to working Internet connection")
					.setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int id){
							// Only closes the dialog; the map stays without markers and the check
							// is not repeated.
							dismissDialog(Constrants.DLG_INTERNET);
						}
					});
			dialog = builder.create();
			break;
		
		case Constrants.DLG_GPS:
			builder.setTitle("GPS Status");
			builder.setMessage("Couldn't get location information. Please enable GPS.")
					.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dismissDialog(Constrants.DLG_GPS);
						}
					});
			dialog = builder.create();
			break;
		default :
			// Ids other than the three handled here fall through to the platform's default.
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
}
