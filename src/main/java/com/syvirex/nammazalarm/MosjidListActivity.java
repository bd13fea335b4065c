/*
 * Finds mosques near the device and lists them. onESCreateActivity picks an API key, checks
 * connectivity and GPS, then builds a Places nearby-search URL and runs PlacesTask. The response
 * text goes to ParserTask, whose onPostExecute turns each parsed map into a PlaceDataInfo, stores
 * them in the static placeList and binds a SalatListAdapter. onItemClick and MosjidMapViewActivity
 * both read placeList, so it must be filled before either uses it.
 */
package com.syvirex.nammazalarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvirex.nammazalarm.adapter.SalatListAdapter;
import com.syvirex.nammazalarm.data.DataInfo;
import com.syvirex.nammazalarm.data.PlaceDataInfo;
import com.syvirex.nammazalarm.exception.AppException;
import com.syvirex.nammazalarm.parser.PlaceJSONParser;
import com.syvirex.nammazalarm.utility.AlertDialogManager;
import com.syvirex.nammazalarm.utility.ConnectionDetector;
import com.syvirex.nammazalarm.utility.Constrants;
import com.syvirex.nammazalarm.utility.GPSTracker;
import com.syvirex.nammazalarm.utility.Http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class MosjidListActivity extends ESBaseActitvity implements AdapterView.OnItemClickListener {
	
	ListView lstMosjid;
	/**
	 * Static so that other activities can read the last result; it is null until the first parse
	 * finishes and is replaced by a new list on each parse.
	 */
	public static ArrayList<DataInfo> placeList; 
	double latitude,longitude;
	Bundle aBund;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	GPSTracker gps;
	AlertDialogManager alert;
	public static boolean setDialog = false;
	/**
	 * Static; every onESCreateActivity overwrites it with a randomly chosen entry of AppsApiKey.
	 */
	public static String API_KEY="API_KEY";

	@Override
	protected void onMemoryClean() {

	}

	@Override
	protected void onESCreateActivity(Bundle param) throws AppException {
		String AppsApiKey[] = { "YOUR_PLACES_API_KEY_1",
				"YOUR_PLACES_API_KEY_2",
				"YOUR_PLACES_API_KEY_3",
				"YOUR_PLACES_API_KEY_4",
				"YOUR_PLACES_API_KEY_5",
				"YOUR_PLACES_API_KEY_6",
				"YOUR_PLACES_API_KEY_7",
				"YOUR_PLACES_API_KEY_8" };

		Random randomGenerator = new Random();
		// nextInt(8) yields 0 to 7, so the index is always in range and each of the eight keys is
		// equally likely.
		int index = randomGenerator.nextInt(AppsApiKey.length);
		API_KEY = AppsApiKey[index];
		
		//Checks Internet connectivity before looking up the nearest mosques
		cd = new ConnectionDetector(MosjidListActivity.this);
		isInternetPresent = cd.isConnectingToInternet();
		if(isInternetPresent == false)
		{
			showDialog(Constrants.DLG_INTERNET);
		}
		else
		{
			gps = new GPSTracker(this);
			
			//If GPS is enable then nearest Mosque calculated else show the dialog for enable GPS   
			if(gps.canGetLocation() == false)
			{
				showDialog(Constrants.DLG_GPS);
				
			}
			else
			{			
				latitude = gps.getLatitude(); // returns latitude
	    		longitude = gps.getLongitude(); // returns longitude
				
				//If location found then fetches the nearest mosques
	    		if(latitude != 0.0 || longitude != 0.0){
	    		
	    		// Reached unless both coordinates are exactly 0.0; a fix of 0.0,0.0 skips the
	    		// request, so no dialog appears and the list stays empty.
	    		showDialog(Constrants.DLG_PROGRESS);
				String apiKey = "&key=" + API_KEY ;
				// creating a new non-ui thread task to download json data
				PlacesTask placesTask = new PlacesTask();

				// Uses Double.toString formatting, for example 23.81 and 90.41 give
				// "location=23.81,90.41". The query asks for places of type mosque within 1000
				// metres.
				String location = "location="+latitude+","+longitude;
				// building the url to the web service
				String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?"+
							 location+"&radius=1000&types=mosque&sensor=true"+apiKey;

				// start downloading json data from Google Places API
				placesTask.execute(Http.serviceUrl(url));
	        }
			}
		}
		
	}

	@Override
	protected void onESResumeActivity() throws AppException {

	}

	@Override
	protected void onESPauseActivity() throws AppException {

	}

	@Override
	protected void onESDestryActivity() throws AppException {

	}

	@Override
	protected View getBody() {
		return mInflater.inflate(R.layout.mosjid_list,null);
	}

	@Override
	protected void initWidget() {
		
		lstMosjid = (ListView)mBodyView.findViewById(R.id.lstMosjid);
		lstMosjid.setOnItemClickListener(this);
	}

	
	/**
	 * pos indexes placeList directly, so the adapter must be built from that same list. Rows that
	 * are not PlaceDataInfo are ignored.
	 */
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		DataInfo rowInfo = placeList.get(pos);
		
		if(rowInfo instanceof PlaceDataInfo) {
			Intent intent = new Intent(this,SingleMosjidMapViewActivity.class);
			intent.putExtra("MosjidName", ((PlaceDataInfo)rowInfo).getMosjidName());
			intent.putExtra("MosjidAddress", ((PlaceDataInfo)rowInfo).getAddress());
			intent.putExtra("MosjidLatitue", ((PlaceDataInfo)rowInfo).getLatitude());
			intent.putExtra("MosjidLongitude", ((PlaceDataInfo)rowInfo).getLongitude());
			startActivity(intent);
		}
		
	}
	
	/**
	 * Downloads off the UI thread, then starts ParserTask from onPostExecute on the UI thread, so
	 * parsing always begins after the download ends.
	 */
	private class PlacesTask extends AsyncTask<String, Integer, String>{

		/**
		 * A failed download leaves this empty; JSONObject then throws in ParserTask, which returns
		 * null, and its onPostExecute falls into the catch that shows DLG_GEN_ERR.
		 */
		String data = "";
		
		@Override
		protected String doInBackground(String... url) {
			try{
				data = downloadUrl(url[0]);
			}catch(Exception e){
				Log.d("Background Task",e.toString());
				dismissDialog(Constrants.DLG_PROGRESS);
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(String result){			
			ParserTask parserTask = new ParserTask();
			parserTask.execute(result);
		}		
		
	}
	 
	/**
	 * Reads the whole response body into one string. Failures inside the try are caught: they log,
	 * queue DLG_GEN_ERR on the UI thread and return "" instead of throwing. The declared
	 * IOException can only come from closing the stream in the finally block.
	 */
	private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
                URL url = new URL(strUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                iStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                StringBuffer sb = new StringBuffer();
                String line = "";
                // readLine strips line terminators, so the returned text has no line breaks, which
                // the JSON parser does not need.
                while( ( line = br.readLine())  != null){
                        sb.append(line);
                }
                data = sb.toString();
                br.close();
        }catch(Exception e){
                Log.d("Exception while downloading url", e.toString());
                dismissDialog(Constrants.DLG_PROGRESS);
                // This runs on the download task's thread; the dialog is shown on the UI thread.
                runOnUiThread(new Runnable() {
                        public void run() {
                                showDialog(Constrants.DLG_GEN_ERR);
                        }
                });
        }finally{
                if(iStream != null){
                        iStream.close();
                }
                if(urlConnection != null){
                        urlConnection.disconnect();
                }
        }
        return data;
    }
	
	/** A class to parse the Google Places in JSON format */
	private class ParserTask extends AsyncTask<String, Integer, List<HashMap<String,String>>>{
				
		JSONObject jObject;
		// Invoked by execute() method of this object
		@Override
		protected List<HashMap<String,String>> doInBackground(String... jsonData) {
			List<HashMap<String, String>> places = null;
			PlaceJSONParser placeJsonParser = new PlaceJSONParser();
			
	        try{
	        	// Throws JSONException when the text is empty or not a JSON object, leaving places
	        	// null.
	        	jObject = new JSONObject(jsonData[0]);

	        	// Getting the parsed data as a List construct
	        	places = placeJsonParser.parse(jObject);
	        	
	        }catch(Exception e){
	        	Log.d("Exception",e.toString());
	        	dismissDialog(Constrants.DLG_PROGRESS);
	        }
            return places;
        
		}	

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(List<HashMap<String,String>> list){
			
			try{
			// When list is null, list.size() below throws and the catch shows DLG_GEN_ERR;
			// otherwise the previous static list is discarded.
			placeList = new ArrayList<DataInfo>();
			// Double.parseDouble throws on a missing or non-numeric "lat" or "lng", which ends the
			// loop in the catch and discards every place, not only the bad one.
			for(int i=0;i<list.size();i++){
				// Creating a PlaceDataInfo for the place
				PlaceDataInfo placeInfo = new PlaceDataInfo();
								
				// Getting a place from the places list
				HashMap<String, String> hmPlace = list.get(i);
				
				// Getting latitude of the place
				double lat = Double.parseDouble(hmPlace.get("lat"));
				
				// Setting the latitude of the place
				placeInfo.setLatitude(lat);

				// Getting longitude of the place
				double lng = Double.parseDouble(hmPlace.get("lng"));
				
				placeInfo.setLongitude(lng);

				// Getting name
				String name = hmPlace.get("place_name");
				 
				placeInfo.setMosjidName(name);
				// Getting address
				String vicinity = hmPlace.get("vicinity");
				placeInfo.setAddress(vicinity);
				
				placeList.add(placeInfo);
			}
			
			dismissDialog(Constrants.DLG_PROGRESS);
			
			// An empty result shows DLG_NO_MOSJID but still binds an empty adapter below.
			if(placeList.isEmpty()){
				showDialog(Constrants.DLG_NO_MOSJID);
			}
			SalatListAdapter salat = new SalatListAdapter(getApplicationContext(), placeList);
			lstMosjid.setAdapter(salat);
			}
			catch(Exception e){
				
				showDialog(Constrants.DLG_GEN_ERR);
			}
			
			
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DLG_NO_MOSJID is built here, and its OK button closes this screen. Every other id,
		// including DLG_PROGRESS and DLG_GEN_ERR, is passed to the superclass.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
        switch (id) {
        
        case Constrants.DLG_NO_MOSJID:
        	builder.setTitle("Location Not Found");
        	builder.setMessage("Please try again to see the Nearest Mosques ")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	dismissDialog(Constrants.DLG_NO_MOSJID);
                	finish();                	
                }
               });
               return builder.create();
        default:
            return super.onCreateDialog(id);
        }
    }

	@Override
	protected void onHandleError(Throwable e) {
		
	}

}
