/*
 * Tests the list screen against a local HTTP server whose reply is whatever the field body holds
 * at request time. Full runs use StationsService instead. The cases cover a device without Play
 * services, a normal fill, replies the app rejects, a refetch through onDisconnected, a missing
 * location, leaving the screen before the download runs, the tablet two-pane layout and the About
 * item. What the app fetched is checked through its log tags endpoint and stations_result.
 */
package pe.calrabex.gasolima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stations.StationsService;

@RunWith(RobolectricTestRunner.class)
public class GasStationListActivityTest {

    /**
     * Every generated venue gets all these keys, each "1.5" until answer() overrides id and com.
     */
    private static final String[] KEYS = { "id", "nombre", "direccion", "lat", "lng", "distancia",
            "com", "GAS84", "GAS90", "GAS95", "GAS97", "GAS98", "d2", "GLP", "GNV" };

    private HttpServer server;
    /**
     * Volatile because the server thread reads it while the test thread changes it between
     * fetches.
     */
    private volatile String body;

    @Before
    public void setUp() throws Exception {
        // The list's download runs where execute() is called, so each fetch ends before idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Read on each request, so a test can change the reply between fetches; the length
            // sent is the UTF-8 byte count.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The $lat and $lon slots are expected to be filled from the device fix; a later test
        // expects the logged URL to end in /nearby/-12.1/-77.03/ for a fix at -12.1, -77.03.
        System.setProperty("stations.endpoint",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/nearby/$lat/$lon/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void withoutPlayServicesTheErrorShowsAndNothingIsFetched() {
        // Without the package the availability check gives SERVICE_MISSING, so the test expects
        // the error dialog, a "not connected" toast, and neither an endpoint log nor an adapter.
        AppHost.giveDevice(false, -12.0464, -77.0428);
        GasStationListActivity activity = AppHost.launch();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("not connected", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.listOf(activity).getListAdapter());
        assertTrue(ShadowLog.getLogsForTag("endpoint").isEmpty());
    }

    @Test
    public void theListFillsFromTheStationsServiceAroundTheDevice() throws Exception {
        StationsService service = new StationsService();
        GasStationListActivity activity = AppHost.launchNear(service, -12.0464, -77.0428);
        service.stop();
        ListAdapter rows = AppHost.listOf(activity).getListAdapter();

        // The coordinates land in the request path; service.lastPath holds the path the service
        // last received.
        assertEquals("/api-v1/nearby/-12.0464/-77.0428/", service.lastPath);
        assertEquals(6, rows.getCount());
        // Rows join the sold fuels and show the distance in km; row 4's brand has no icon of its
        // own, so it is expected with ic_launcher.
        assertRow(rows.getView(0, null, null), "Primax Abancay", "G84, G90, G95", "1.4 km",
                "ic_com_primax");
        assertRow(rows.getView(4, null, null), "Grifo Faucett", "G84, G90, D2", "8.3 km",
                "ic_launcher");
    }

    @Test
    public void badAnswersLeaveTheListWithoutAdapter() throws Exception {
        AppHost.giveDevice(true, -12.0464, -77.0428);
        // The logged result is the whole reply plus a trailing newline, for these bad replies as
        // for the good one in the destroy test.
        body = "<html>not json</html>";
        GasStationListFragment list = AppHost.listOf(AppHost.launch());
        shadowOf(Looper.getMainLooper()).idle();
        assertFetchedWithoutList(list, body + "\n");

        // An empty response array and stations lacking GAS95 are both expected to leave no
        // adapter.
        for (String bad : new String[] { "{\"response\":[]}", answer(2, "GAS95") }) {
            body = bad;
            // onDisconnected starts a new fetch, as onDisconnectedFetchesTheListAgain shows, so
            // each reply is tried without relaunching.
            list.onDisconnected();
            shadowOf(Looper.getMainLooper()).idle();
            assertFetchedWithoutList(list, bad + "\n");
        }

        // With the server stopped the request fails, and the logged result is the text null.
        server.stop(0);
        list.onDisconnected();
        shadowOf(Looper.getMainLooper()).idle();
        assertFetchedWithoutList(list, "null");
    }

    @Test
    public void onDisconnectedFetchesTheListAgain() throws Exception {
        AppHost.giveDevice(true, -12.0464, -77.0428);
        // A null missing key removes nothing, so the one station has every key.
        body = answer(1, null);
        GasStationListActivity activity = AppHost.launch();
        ListAdapter first = AppHost.waitForList(activity, 5000);
        assertEquals(1, first.getCount());

        body = answer(2, null);
        // Moves the GPS fix before the refetch, so the new request must carry -12.1, -77.03.
        AppHost.giveDevice(true, -12.1, -77.03);
        AppHost.listOf(activity).onDisconnected();
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter second = AppHost.listOf(activity).getListAdapter();
        assertNotSame(first, second);
        assertEquals(2, second.getCount());
        assertTrue(lastLog("endpoint").endsWith("/nearby/-12.1/-77.03/"));
    }

    @Test
    public void withoutALastLocationNothingIsFetched() {
        AppHost.giveDevice(true, -12.0464, -77.0428);
        // Clears the GPS fix; LocationClient then falls back to the network provider, which has
        // none either, so there is no location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        GasStationListActivity activity = AppHost.launch();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AppHost.listOf(activity).getListAdapter());
        assertTrue(ShadowLog.getLogsForTag("endpoint").isEmpty());
    }

    @Test
    public void leavingTheScreenBeforeTheFetchStartsIsNoCrash() throws Exception {
        List<Runnable> fetches = new ArrayList<Runnable>();
        // Queues the download instead of running it, so the activity can be destroyed first.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        AppHost.giveDevice(true, -12.0464, -77.0428);
        body = answer(1, null);
        Robolectric.buildActivity(GasStationListActivity.class).setup().pause().stop().destroy();

        // Running the queued fetch after destroy must not throw, and the reply is still logged.
        fetches.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(body + "\n", lastLog("stations_result"));
    }

    /**
     * With the large qualifier the test expects a detail container in the list activity and
     * single-choice rows.
     */
    @Test
    @Config(qualifiers = "large")
    public void onATabletTheDetailsShowBesideTheList() throws Exception {
        StationsService service = new StationsService();
        GasStationListActivity activity = AppHost.launchNear(service, -12.0464, -77.0428);
        service.stop();
        ListView listView = AppHost.listOf(activity).getListView();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.gasstation_detail_container);
        assertEquals(ListView.CHOICE_MODE_SINGLE, listView.getChoiceMode());

        AppHost.tap(activity, 0);
        // No activity starts: the details fill the container, and the action bar title becomes the
        // station's name.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Primax Abancay", activity.getSupportActionBar().getTitle());
        assertEquals("Av. Abancay 700, Cercado de Lima",
                AppHost.text(container, R.id.txtAddress));

        AppHost.tap(activity, 1);
        assertEquals("Repsol Av. Arequipa", activity.getSupportActionBar().getTitle());
        // A second tap replaces the details rather than stacking them, leaving one child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void theAboutItemOpensTheAboutScreen() {
        AppHost.giveDevice(false, -12.0464, -77.0428);
        GasStationListActivity activity = AppHost.launch();

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The About layout's root is the content view's first child; its second child is expected
        // to hold the about text.
        ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content))
                .getChildAt(0);
        assertEquals(about.getString(R.string.about_text),
                ((TextView) content.getChildAt(1)).getText().toString());
    }

    private static void assertFetchedWithoutList(GasStationListFragment list, String result) {
        assertEquals(result, lastLog("stations_result"));
        assertNull(list.getListAdapter());
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    private static void assertRow(View row, String title, String fuels, String distance,
            String icon) {
        assertEquals(title, AppHost.text(row, R.id.txtSimpleListTitle));
        assertEquals(fuels, AppHost.text(row, R.id.txtSimpleListSubTitle));
        assertEquals(distance, AppHost.text(row, R.id.txtSimpleListSubTitleDist));
        assertEquals(icon, AppHost.iconName((ImageView) row.findViewById(R.id.icon)));
    }

    /** A service answer with the given number of stations, each lacking the key missing. */
    private static String answer(int stations, String missing) throws Exception {
        // Builds {"response":[{"venue":{...}}, ...]} with ids "0", "1", ..., brand Repsol and
        // every other key "1.5"; answer(2, "GAS95") gives two venues without GAS95.
        JSONArray response = new JSONArray();
        for (int i = 0; i < stations; i++) {
            JSONObject venue = new JSONObject();
            for (String key : KEYS) {
                venue.put(key, "1.5");
            }
            venue.put("id", String.valueOf(i)).put("com", "Repsol").remove(missing);
            response.put(new JSONObject().put("venue", venue));
        }
        return new JSONObject().put("response", response).toString();
    }
}
