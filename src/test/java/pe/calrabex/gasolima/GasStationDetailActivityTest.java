/*
 * Checks the details screen, reached either by tapping a row of the handset list, which starts
 * GasStationDetailActivity, or by building that activity from a hand-made intent. It asserts the
 * address, the fuel text, the brand icon, the action bar title and up navigation. It also reads
 * the marker and camera that GoogleMap kept.
 */
package pe.calrabex.gasolima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stations.StationsService;

@RunWith(RobolectricTestRunner.class)
public class GasStationDetailActivityTest {

    @Before
    public void setUp() {
        // AsyncTasks run inline where execute() is called, so the list's download has finished by
        // the next looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void onAHandsetATapOpensTheStationDetails() throws Exception {
        StationsService service = new StationsService();
        GasStationListActivity list = AppHost.launchNear(service, -12.0464, -77.0428);
        // The list is already filled, so the service can stop before the tap.
        service.stop();

        AppHost.tap(list, 1);
        // On a handset the tap starts a new activity, and the intent it started with is built into
        // a live GasStationDetailActivity.
        GasStationDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
        GasStationDetailFragment fragment = fragmentOf(detail);

        assertEquals("Av. Arequipa 1250, Lima", text(fragment, R.id.txtAddress));
        assertEquals("G90, G95, G97, D2", text(fragment, R.id.txtGasAvailable));
        assertEquals("ic_com_repsol", icon(fragment));
        assertEquals("Repsol Av. Arequipa", detail.getSupportActionBar().getTitle());
        assertTrue((detail.getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // GoogleMap keeps what the fragment gave it; the test expects one marker at the station
        // and the camera centred on it at zoom 17.
        GoogleMap map = fragment.map;
        assertEquals(1, map.getMarkers().size());
        assertEquals(-12.0705, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(-77.0353, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(-12.0705, map.getCamera().target.latitude, 1e-9);
        assertEquals(17.0f, map.getCamera().zoom, 0f);
    }

    @Test
    public void upGoesBackToTheList() {
        GasStationDetailActivity detail = open(intent("Repsol"));

        // Pressing home in the action bar is expected to start the list activity.
        shadowOf(detail).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(GasStationListActivity.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void theBrandIconMatchesIgnoringCaseAndOtherBrandsKeepTheInflatedOne() {
        // Brands match ignoring case; any other brand keeps the icon the layout inflated, here
        // ic_launcher.
        String[][] cases = { { "REPSOL", "ic_com_repsol" }, { "primax", "ic_com_primax" },
                { "PeCsA", "ic_com_pecsa" }, { "Petroperu", "ic_launcher" } };
        for (String[] brand : cases) {
            assertEquals(brand[0], brand[1], icon(fragmentOf(open(intent(brand[0])))));
        }
    }

    /**
     * Every extra is a string, the coordinates included; only the brand varies between calls.
     */
    private static Intent intent(String com) {
        return new Intent(RuntimeEnvironment.getApplication(), GasStationDetailActivity.class)
                .putExtra("item_id", "7").putExtra("nombre", "Grifo").putExtra("lat", "-12.05")
                .putExtra("lng", "-77.03").putExtra("direccion", "Av. Lima 1")
                .putExtra("com", com).putExtra("allgas", "G90");
    }

    /**
     * setup() runs the activity through create, start and resume, so the fragment's view exists on
     * return.
     */
    private static GasStationDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(GasStationDetailActivity.class, intent).setup().get();
    }

    private static GasStationDetailFragment fragmentOf(GasStationDetailActivity activity) {
        return (GasStationDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.gasstation_detail_container);
    }

    private static String text(GasStationDetailFragment fragment, int id) {
        return AppHost.text(fragment.getView(), id);
    }

    private static String icon(GasStationDetailFragment fragment) {
        return AppHost.iconName((ImageView) fragment.getView().findViewById(R.id.com_icon));
    }
}
