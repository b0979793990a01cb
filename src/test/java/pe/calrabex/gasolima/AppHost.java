/*
 * Drives the app under Robolectric as a device and a launcher would. giveDevice grants location
 * permissions, optionally installs the com.google.android.gms package and sets a GPS last-known
 * fix. launch builds GasStationListActivity through setup(). launchNear points the
 * stations.endpoint system property at the StationsService, then does both and waits for the list.
 * waitForList and tap drain the main looper, so posted work such as LocationClient's onConnected
 * runs before a test reads the screen.
 */
package pe.calrabex.gasolima;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stations.StationsService;

/**
 * Does the Android host's part for the start and the tests: the device's Play services and
 * location, the launch as the launcher does it, waiting for the list and tapping a row.
 */
final class AppHost {

    private AppHost() {
    }

    static void giveDevice(boolean playServices, double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // GooglePlayServicesUtil.isGooglePlayServicesAvailable looks up exactly this package name,
        // so playServices=false makes it report SERVICE_MISSING.
        if (playServices) {
            PackageInfo services = new PackageInfo();
            services.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(services);
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // LocationClient.getLastLocation tries this GPS fix first and falls back to the network
        // provider only when it is null.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static GasStationListActivity launch() {
        return Robolectric.buildActivity(GasStationListActivity.class).setup().get();
    }

    /** Points the app at the stations stand-in, launches it at lat/lng and waits for the list. */
    static GasStationListActivity launchNear(StationsService service, double lat, double lng)
            throws InterruptedException {
        // Set before launch, so the endpoint is already in place when setup() creates and resumes
        // the activity.
        System.setProperty("stations.endpoint", service.start());
        giveDevice(true, lat, lng);
        GasStationListActivity activity = launch();
        // The adapter is not checked here; if none arrives within 10 s, callers find
        // getListAdapter() null.
        waitForList(activity, 10000);
        return activity;
    }

    static GasStationListFragment listOf(GasStationListActivity activity) {
        return (GasStationListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.gasstation_list);
    }

    /** Runs the main looper until the list has an adapter; null when none came in time. */
    static ListAdapter waitForList(GasStationListActivity activity, long millis)
            throws InterruptedException {
        // The loop is a do-while, so the looper is idled at least once even when millis is 0.
        long deadline = System.currentTimeMillis() + millis;
        GasStationListFragment list = listOf(activity);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getListAdapter() != null) {
                return list.getListAdapter();
            }
            // The pause lets work on other threads progress between idles.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
        return null;
    }

    /**
     * Builds the row's view and clicks it with its adapter id, as a real tap would, then idles so
     * anything the click posted runs.
     */
    static void tap(GasStationListActivity activity, int position) {
        ListView listView = listOf(activity).getListView();
        listView.performItemClick(listView.getAdapter().getView(position, null, listView),
                position, listView.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Maps the resource id that Robolectric recorded for the drawable back to its entry name, e.g.
     * ic_com_repsol.
     */
    static String iconName(ImageView view) {
        return view.getResources().getResourceEntryName(
                shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
