/*
 * Shows the list of duas. On create it copies the prebuilt duadb.db from the assets into the app's
 * databases folder when that file is absent, then opens it through DataBaseAdapter. It reads every
 * row into listOfDua, closes the database and binds the list to duaListView through
 * DuaListAdapter. The views it uses come from initWidget, which the base class runs before
 * onESCreateActivity.
 */
package com.syvirex.nammazalarm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvirex.nammazalarm.exception.AppException;
import com.syvirex.nammazalarm.utility.Constrants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DuaActivity extends ESBaseActitvity {

	List<DauSetterGetter> listOfDua = new ArrayList<DauSetterGetter>();

	DataBaseAdapter databaseAdapter;
	TextView duaTexts;
	ListView duaListView;
	DuaListAdapter aDuaListAdapter;
	Button moreDuaButton;

	@Override
	protected void onMemoryClean() {

	}

	@Override
	protected View getBody() {
		return mInflater.inflate(R.layout.activity_dua, null);
	}

	@Override
	protected void onESCreateActivity(Bundle savedInstanceState)
			throws AppException {

		// Creating the adapter does not open the file; the database is first opened by open()
		// below, after the copy.
		databaseAdapter = new DataBaseAdapter(this);

		// Only a missing database file triggers the copy; a copy that failed is deleted, so the
		// next start copies again.
		File dbExists = new File(getApplicationInfo().dataDir, "databases");
		File dbFile = new File(dbExists, "duadb.db");

		// Copy the prebuilt database from the assets on first start
		if (!dbFile.exists()) {
			dbExists.mkdir();
			try {
				InputStream dbIn = getAssets().open("duadb.db");
				OutputStream dbOut = new FileOutputStream(
						dbExists.getAbsolutePath() + File.separator
								+ "duadb.db");

				// Copies in 1024-byte chunks until read returns -1 at the end of the stream, so a
				// 2500-byte asset is written as 1024, 1024 and 452 bytes.
				byte[] buffer = new byte[1024];
				int lenth;
				while ((lenth = dbIn.read(buffer)) > 0) {
					dbOut.write(buffer, 0, lenth);
				}

				dbOut.flush();
				dbOut.close();
				dbIn.close();

			} catch (Exception e) {
				e.printStackTrace();
				dbFile.delete();
				// The general error dialog's OK finishes the activity, and the return skips
				// opening the database and binding the list.
				showDialog(Constrants.DLG_GEN_ERR);
				return;
			}
		}

		databaseAdapter.open();

		// With no rows the query is skipped and the list stays empty, so the adapter shows
		// nothing.
		if (databaseAdapter.countDua() > 0) {

			listOfDua.clear();

			Cursor mCursor = databaseAdapter.getAllDua();
			if (mCursor.moveToFirst()) {
				// moveToFirst placed the cursor on row 0; the loop reads getCount rows and
				// advances once per row.
				for (int i = 0; i < mCursor.getCount(); i++) {
					DauSetterGetter aDuaFromDatabase = new DauSetterGetter();
					// Indexes 1 to 3 follow the projection in getAllDua; column 0, the id, is
					// not used.
					aDuaFromDatabase.setDua(mCursor.getString(1));
					aDuaFromDatabase.setDuaPronunciation(mCursor.getString(2));
					aDuaFromDatabase.setDuaMeaning(mCursor.getString(3));

					listOfDua.add(aDuaFromDatabase);
					mCursor.moveToNext();
				}
			}
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}

		// Closing comes after the cursor has been read and closed, since the entries copied into
		// listOfDua no longer need the database.
		databaseAdapter.close();

		aDuaListAdapter = new DuaListAdapter(this,listOfDua);
		duaListView.setAdapter(aDuaListAdapter);
		moreDuaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				String url = "http://www.duaportal.example/dua.php";

				openBrowser(DuaActivity.this, url);
				
			}
		});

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
	protected void initWidget() {
		duaTexts = (TextView) mBodyView.findViewById(R.id.duatextview);
		duaListView = (ListView) mBodyView.findViewById(R.id.duaList);
		moreDuaButton = (Button) mBodyView.findViewById(R.id.btnMoreDuas);
		
	}

	@Override
	protected void onHandleError(Throwable ex) {

	}

	
	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";
	
	
	public static void openBrowser(Context context, String url) {

		if (!url.startsWith(HTTP) && !url.startsWith(HTTPS)) {
			url = HTTP + url;
		}

		Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(Intent.createChooser(openBrowser,
				"Chose browser"));
	}

}
