package pe.calrabex.gasolima;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

import pe.calrabex.gasolima.beans.GStation;
import pe.calrabex.gasolima.content.GStationsContent;
import pe.calrabex.gasolima.util.ActivityHelper;

/**
 * An activity representing a list of GasStations. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link GasStationDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link GasStationListFragment} and the item details (if present) is a
 * {@link GasStationDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link GasStationListFragment.Callbacks} interface to listen for item
 * selections.
 */
public class GasStationListActivity extends SherlockFragmentActivity
        implements GasStationListFragment.Callbacks,
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a
     * tablet device.
     */
    private boolean mTwoPane;

    /**
     * Acts as a Utility instance for this Activity
     */
    final ActivityHelper helper = ActivityHelper.createInstance(this);

    LocationClient mLocationClient;
    GStationsContent stationsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gasstation_list);

        // The title is cleared here. In two-pane mode the detail fragment replaces it with the
        // station name.
        getSupportActionBar().setTitle("");

        // The detail container exists only in the large-screen layout. Its presence alone decides
        // two-pane mode.
        if (findViewById(R.id.gasstation_detail_container) != null) {
            // The detail container view will be present only in the
            // large-screen layouts. If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;

            // In two-pane mode, list items should be given the
            // 'activated' state when touched.
            ((GasStationListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.gasstation_list))
                    .setActivateOnItemClick(true);
        }

        // The activity serves as both the connection and the failure listener. This client is
        // separate from the list fragment's own LocationClient, which is the one that starts
        // loading stations.
        mLocationClient = new LocationClient(this, this, this);
    }

    /**
     * Callback method from
     * {@link GasStationListFragment.Callbacks#onItemSelected(String)}
     * indicating that the item with the given ID was selected.
     */
    @Override
    public void onItemSelected(String id) {

        // stationsContent is assigned by GasStationListFragment's StationsTask before it sets the
        // list adapter. Rows exist only after that, so a click always finds it populated.
        GStation station = stationsContent.getStationByID(id);

        if (mTwoPane) {

            // In two-pane mode, show the detail view in this activity by
            // adding or replacing the detail fragment using a
            // fragment transaction.
            Bundle arguments = new Bundle();
            // These keys must match those GasStationDetailFragment reads in onCreate, the same keys
            // the single-pane intent uses.
            arguments.putString(GasStationDetailFragment.ARG_ITEM_ID, id);
            arguments.putString("nombre", station.getName());
            arguments.putString("lat", station.getLatitude());
            arguments.putString("lng", station.getLongitude());
            arguments.putString("direccion", station.getDistrict());
            arguments.putString("com", station.getCom());
            arguments.putString(GasStationListFragment.EXTRA_ALLGAS,
                    station.getAllGases());

            GasStationDetailFragment fragment = new GasStationDetailFragment();
            fragment.setArguments(arguments);
            // replace, not add, so each new selection swaps out the previous detail fragment
            // instead of stacking another.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gasstation_detail_container, fragment)
                    .commit();

        } else {

            // In single-pane mode, simply start the detail activity
            // for the selected item ID.
            Intent detailIntent = new Intent(this,
                    GasStationDetailActivity.class);

            detailIntent.putExtra(GasStationDetailFragment.ARG_ITEM_ID, id);
            detailIntent.putExtra("nombre", station.getName());
            detailIntent.putExtra("lat", station.getLatitude());
            detailIntent.putExtra("lng", station.getLongitude());
            detailIntent.putExtra("direccion", station.getDistrict());
            detailIntent.putExtra("com", station.getCom());
            detailIntent.putExtra(GasStationListFragment.EXTRA_ALLGAS,
                    station.getAllGases());

            startActivity(detailIntent);
        }
    }

    // Create the menu options from XML.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu (this adds items to the action bar if it is present)
        getSupportMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

        case R.id.action_about: {
            Intent about = new Intent(getApplicationContext(),
                    AboutActivity.class);
            startActivity(about);
            break;
        }

        default:
            break;
        }

        // This returns true for every item, so unmatched items are also reported as handled.
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle dataBundle) {
    }

    /**
     * A dropped connection is answered by a full disconnect and reconnect.
     */
    @Override
    public void onDisconnected() {
        mLocationClient.disconnect();
        mLocationClient.connect();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Connect the client.
        if (helper.servicesOk(1)) {
            // The client connects only when helper.servicesOk(1) succeeds. Otherwise it stays
            // disconnected until the next onStart.
            mLocationClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // The client is disconnected before super.onStop so location services are released while
        // the activity is not visible.
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check repeats on every resume, and the toast appears each time it fails.
        if (!helper.servicesOk(1)) {
            helper.makeToast("not connected");
        }
    }
}
