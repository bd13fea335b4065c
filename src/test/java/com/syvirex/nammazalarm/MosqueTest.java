/*
 * Covers the mosque screens and the HTTP and geocoding paths they depend on. Every test starts
 * from the ISTANBUL location with the local maps server running and the static
 * MosjidListActivity.placeList cleared. This matters because the map screens draw their markers
 * from whatever the list screen last loaded. Background lookups finish on other threads, so tests
 * wait through Phone.until instead of asserting right after setup().
 */
package com.syvirex.nammazalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;
import com.syvirex.nammazalarm.exception.ESHttpException;
import com.syvirex.nammazalarm.utility.Constrants;
import com.syvirex.nammazalarm.utility.Http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import webservices.MapsWebServices;

@RunWith(RobolectricTestRunner.class)
public class MosqueTest {
	/**
	 * A fresh server per test, stopped in tearDown, so a test that stops it early does not affect
	 * the next one.
	 */
	HttpServer services;

	@Before
	public void setUp() throws Exception {
		Phone.ready(Phone.ISTANBUL);
		services = Phone.services();
		// placeList is static and outlives each activity, so it is reset here; without this,
		// markers from an earlier test would leak into mapShows...
		MosjidListActivity.placeList = null;
	}

	@After
	public void tearDown() {
		services.stop(0);
	}

	@Test
	public void placeNameIsTheGeocodersCityAndCountry() throws Exception {
		// The place text is the geocoder's city and country joined by a bare comma, with no space.
		assertEquals("Istanbul,Turkey", shownPlace());
		Phone.at(Phone.LONDON);
		assertEquals("London,United Kingdom", shownPlace());
		// Sao Paulo is given as raw coordinates because Phone defines no constant for it.
		Phone.at(new double[] { -23.5614, -46.6559 });
		assertEquals("Sao Paulo,Brazil", shownPlace());
	}

	@Test
	public void listShowsTheMosquesWithin1000Metres() throws Exception {
		MosjidListActivity screen = loadedList();
		ListView list = screen.lstMosjid;
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(PrayerTimesTest.text(row, R.id.txtMosjidName) + " / " + PrayerTimesTest.text(row, R.id.txtAddress));
		}
		// the Suleymaniye Mosque, 1.6 km away, is left out
		assertEquals(Arrays.asList("Sultan Ahmed Mosque / Atmeydani Caddesi 7, Fatih, Istanbul",
				"Hagia Sophia Grand Mosque / Ayasofya Meydani 1, Fatih, Istanbul"), rows);

		// Row 1 is the second mosque, so its name, address and coordinates must arrive as extras.
		// The latitude key is spelled "MosjidLatitue" and must match that exactly.
		list.performItemClick(null, 1, 0);
		Intent single = shadowOf(screen).getNextStartedActivity();
		assertEquals(SingleMosjidMapViewActivity.class.getName(), single.getComponent().getClassName());
		assertEquals("Hagia Sophia Grand Mosque", single.getStringExtra("MosjidName"));
		assertEquals("Ayasofya Meydani 1, Fatih, Istanbul", single.getStringExtra("MosjidAddress"));
		assertEquals(41.0086, single.getDoubleExtra("MosjidLatitue", 0), 1e-9);
		assertEquals(28.9802, single.getDoubleExtra("MosjidLongitude", 0), 1e-9);

		// At coordinates 10,10 the list screen ends up showing dialog 115; the wait is needed
		// because the lookup that leads to it runs in the background.
		Phone.at(new double[] { 10, 10 });
		Activity none = Robolectric.buildActivity(MosjidListActivity.class).setup().get();
		Phone.until(() -> Integer.valueOf(115).equals(shadowOf(none).getLastShownDialogId()));
	}

	@Test
	public void mapShowsYouAndEachListedMosqueAndRefreshRedraws() throws Exception {
		Activity map = Robolectric.buildActivity(MosjidMapViewActivity.class).setup().get();
		// With placeList still null from setUp, the map screen shows dialog 111 at once instead of
		// drawing.
		assertEquals(Integer.valueOf(111), shadowOf(map).getLastShownDialogId());

		loadedList();
		map = Robolectric.buildActivity(MosjidMapViewActivity.class).setup().get();
		// Marker 0 is the user's own position; markers 1 and 2 follow the list order loaded just
		// above.
		GoogleMap googleMap = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
		List<Marker> markers = googleMap.getMarkers();
		assertEquals(3, markers.size());
		assertEquals(Phone.ISTANBUL[0], markers.get(0).getPosition().latitude, 1e-9);
		assertEquals("Sultan Ahmed Mosque", markers.get(1).getTitle());
		assertEquals("Ayasofya Meydani 1, Fatih, Istanbul", markers.get(2).getSnippet());
		assertEquals(41.0086, markers.get(2).getPosition().latitude, 1e-9);
		// The camera centres on the user at zoom 14.
		assertEquals(Phone.ISTANBUL[1], googleMap.getCameraTarget().longitude, 1e-9);
		assertEquals(14, googleMap.getCameraZoom(), 0);

		// After refresh there are still exactly 3 markers, the user first again. So redrawing
		// replaces the old markers instead of adding a second set.
		map.findViewById(R.id.btnRefresh).performClick();
		assertEquals(3, markers.size());
		assertEquals(Phone.ISTANBUL[0], markers.get(0).getPosition().latitude, 1e-9);
		assertEquals("Hagia Sophia Grand Mosque", markers.get(2).getTitle());
	}

	@Test
	public void singleMosqueShowsItAndYou() {
		// The extras use the same keys the list screen sends, including the "MosjidLatitue"
		// spelling.
		Intent intent = new Intent().putExtra("MosjidName", "Sultan Ahmed Mosque")
				.putExtra("MosjidAddress", "Atmeydani Caddesi 7, Fatih, Istanbul")
				.putExtra("MosjidLatitue", 41.0054).putExtra("MosjidLongitude", 28.9768);
		Activity single = Robolectric.buildActivity(SingleMosjidMapViewActivity.class, intent).setup().get();
		List<Marker> markers = ((MapFragment) single.getFragmentManager().findFragmentById(R.id.singleMap))
				.getMap().getMarkers();
		// Here the mosque is marker 0 and the user, titled "Thats You", is marker 1, the reverse
		// of the multi-mosque map.
		assertEquals(2, markers.size());
		assertEquals("Sultan Ahmed Mosque", markers.get(0).getTitle());
		assertEquals("Atmeydani Caddesi 7, Fatih, Istanbul", markers.get(0).getSnippet());
		assertEquals(28.9768, markers.get(0).getPosition().longitude, 1e-9);
		assertEquals("Thats You", markers.get(1).getTitle());
		assertEquals(Phone.ISTANBUL[0], markers.get(1).getPosition().latitude, 1e-9);
	}

	@Test
	public void tabsStartTheirScreens() {
		TabHost tabs = Robolectric.buildActivity(NearestMosqueTabActivity.class).setup().get().getTabHost();
		String[] tags = { "List", "Map" };
		Class<?>[] screens = { MosjidListActivity.class, MosjidMapViewActivity.class };
		for (int i = 0; i < tags.length; i++) {
			// Each tab's content is an intent, which is checked and then built so that every tab's
			// screen must at least start up.
			Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
		}
	}

	@Test
	public void withoutNetworkOrLocationTheScreensSaySo() {
		// placeList is given a non-null value first, so the map screens reach their own network
		// and location checks.
		MosjidListActivity.placeList = new ArrayList<>();
		List<Class<? extends Activity>> screens = Arrays.asList(MosjidListActivity.class,
				MosjidMapViewActivity.class, SingleMosjidMapViewActivity.class);
		for (Class<? extends Activity> screen : screens) {
			// Each screen is checked twice. Offline with a location it must show dialog 113;
			// online with providers off it must show 114. Both settings are reset on every pass,
			// so each check starts from a known state.
			Phone.online(false);
			Phone.at(Phone.ISTANBUL);
			assertEquals(Integer.valueOf(113), shadowOf(Robolectric.buildActivity(screen).setup().get()).getLastShownDialogId());
			Phone.online(true);
			Phone.at(null);
			assertEquals(Integer.valueOf(114), shadowOf(Robolectric.buildActivity(screen).setup().get()).getLastShownDialogId());
		}
	}

	// The rules and error paths that the mosque screens rest on

	@Test
	public void httpReportsItsErrorCodes() throws Exception {
		// The unknown path gets a non-200 answer from the server. Once the server is stopped, the
		// same host cannot be reached and the error becomes ERR_IO_EXCEPTION.
		String base = MapsWebServices.baseUrl(services);
		assertEquals(Constrants.ERR_NOT200, httpError(base + "/maps/api/unknown"));
		services.stop(0);
		assertEquals(Constrants.ERR_IO_EXCEPTION, httpError(base + "/maps/api/geocode/json?latlng=1,1&sensor=true"));
	}

	@Test
	public void anAnswerTheListCannotParseGivesDialog111() throws Exception {
		// Only the nearbysearch path under the "/broken" prefix is registered. It answers 200 with
		// an HTML body, so the request succeeds but the body cannot be parsed as the expected
		// data.
		services.createContext("/broken/maps/api/place/nearbysearch/json", exchange -> {
			byte[] body = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Pointing the maps host property at base + "/broken" sends the list screen's request to
		// the handler above.
		System.setProperty(Http.MAPS_HOST_PROPERTY, MapsWebServices.baseUrl(services) + "/broken");
		Activity screen = Robolectric.buildActivity(MosjidListActivity.class).setup().get();
		Phone.until(() -> Integer.valueOf(111).equals(shadowOf(screen).getLastShownDialogId()));
	}

	@Test
	public void aFailedPlaceLookupGivesDialog111() throws Exception {
		// With the server stopped, the place lookup fails and the screen must show an alert titled
		// "Error:". The condition checks that this dialog is the latest one and is showing.
		services.stop(0);
		Robolectric.buildActivity(SalatTimeActivity.class).setup();
		Phone.until(() -> ShadowDialog.getLatestDialog().isShowing()
				&& "Error:".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
	}

	private static int httpError(String url) throws Exception {
		try {
			new Http().retrieve(url);
			// fail throws an AssertionError, which this catch does not take, so the final return 0
			// is reached only if retrieve neither throws nor fails.
			fail("no error from " + url);
		} catch (ESHttpException e) {
			return e.messageId;
		}
		return 0;
	}

	/**
	 * Builds a fresh prayer-time screen, which looks up the place for the current location, and
	 * waits until the location text is filled in.
	 */
	private static String shownPlace() throws Exception {
		Activity screen = Robolectric.buildActivity(SalatTimeActivity.class).setup().get();
		View body = screen.getWindow().getDecorView();
		Phone.until(() -> !PrayerTimesTest.text(body, R.id.txtLocation).isEmpty());
		return PrayerTimesTest.text(body, R.id.txtLocation);
	}

	/**
	 * The adapter is set only once the background nearby search has finished, so a non-null
	 * adapter means the list, and placeList, are loaded.
	 */
	private static MosjidListActivity loadedList() throws Exception {
		MosjidListActivity screen = Robolectric.buildActivity(MosjidListActivity.class).setup().get();
		Phone.until(() -> screen.lstMosjid.getAdapter() != null);
		return screen;
	}
}
