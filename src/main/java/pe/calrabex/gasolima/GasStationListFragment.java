package pe.calrabex.gasolima;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.calrabex.gasolima.adapters.GStationsAdapter;
import pe.calrabex.gasolima.beans.GStation;
import pe.calrabex.gasolima.content.GStationsContent;
import pe.calrabex.gasolima.util.ActivityHelper;

/**
 * A list fragment representing a list of GasStations. This fragment also
 * supports tablet devices by allowing list items to be given an 'activated'
 * state upon selection. This helps indicate which item is currently being
 * viewed in a {@link GasStationDetailFragment}.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class GasStationListFragment extends SherlockListFragment implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    // Define keys from JSON
    public static final String JSON_KEY_ID = "id";
    /**
     * Each element of the "response" array holds a "venue" object. All the fields below are read
     * from that venue, not from the element itself.
     */
    public static final String JSON_KEY_VENUE = "venue";
    public static final String JSON_KEY_NAME = "nombre";
    public static final String JSON_KEY_ADDRESS = "direccion";
    public static final String JSON_KEY_LATITUDE = "lat";
    public static final String JSON_KEY_LONGITUDE = "lng";
    public static final String JSON_KEY_DISTANCE = "distancia";
    public static final String JSON_KEY_COMPANY = "com";

    /**
     * The fuel keys are read with getString, which throws JSONException when a key is absent. One
     * station missing any key aborts the whole list: no adapter is set and stationsContent is not
     * updated.
     */
    public static final String JSON_KEY_G84 = "GAS84";
    public static final String JSON_KEY_G90 = "GAS90";
    public static final String JSON_KEY_G95 = "GAS95";
    public static final String JSON_KEY_G97 = "GAS97";
    public static final String JSON_KEY_G98 = "GAS98";
    public static final String JSON_KEY_D2 = "d2";
    public static final String JSON_KEY_GLP = "GLP";
    public static final String JSON_KEY_GNV = "GNV";

    /**
     * Keys for extra elements to send to the details activity.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ALLGAS = "allgas";

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * Current position in the list selector.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    /**
     * This is the bundle key under which the activated row survives configuration changes.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(String id);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {

        // A no-op, so clicks that arrive while detached are dropped instead of reaching a stale
        // activity.
        @Override
        public void onItemSelected(String id) {

        }
    };

    // This is the endpoint for this API; $lat and $lon stand for the location.
    private final String endpointFormat = System.getProperty("stations.endpoint", "https://www.nearby-fuel.example/api-v1/nearby/$lat/$lon/");
    // The endpoint for the last location, as onConnected formats it.
    private String endpoint;

    // This is used to get the location from Google API.
    LocationClient mLocationClient;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GasStationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the Location Client
        mLocationClient = new LocationClient(getActivity().getBaseContext(),
                this, this);

    }

    // View recently created.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // This fails fast on attach, instead of failing with a ClassCastException on the first
            // click.
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
            long id) {
        // The adapter's items are GStation objects. The station's id, not the row id, is what the
        // callback receives.
        super.onListItemClick(listView, view, position, id);

        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onItemSelected(((GStation) getListAdapter().getItem(
                position)).getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved only when a row is activated, so restoring an unactivated list
        // changes nothing.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int position) {
        // INVALID_POSITION means un-check the row that was activated before, not check a row.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connect the client.
        if (((GasStationListActivity) getActivity()).helper
                .servicesOk(1)) {
            // A successful connection calls onConnected, which is what starts the station
            // download.
            mLocationClient.connect();
        }
    }

    @Override
    public void onStop() {
        // The client is disconnected before super.onStop so no location callbacks arrive while the
        // fragment is stopped.
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((GasStationListActivity) getActivity()).helper
                .servicesOk(1);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * This fires once the location client connects. The last known location fills the endpoint,
     * and StationsTask then fetches the nearby stations.
     */
    @Override
    public void onConnected(Bundle dataBundle) {

        // Get the current location.
        Location location = mLocationClient.getLastLocation();

        // No location is known yet (a fresh device, location just turned on): nothing to fetch.
        if (location == null) {
            return;
        }

        // Format the endpoint so we can query the nearby stations.
        endpoint = endpointFormat.replace("$lat", location.getLatitude() + "");
        // The placeholders take the text of Double.toString. For example, a latitude of -12.0464
        // becomes "-12.0464" in the path.
        endpoint = endpoint.replace("$lon", location.getLongitude() + "");

        Log.i("location", "lat: " + location.getLatitude() + ", long: "
                + location.getLongitude());

        // The download runs on a worker thread. The list is only filled in onPostExecute.
        new StationsTask().execute();

    }

    @Override
    public void onDisconnected() {
        // A dropped connection is answered by a full reconnect. The resulting onConnected call
        // reloads the stations.
        mLocationClient.disconnect();
        mLocationClient.connect();

    }

    // Load JSON asynchronous.
    // An AsyncTask class for accessing the stations web service. (Non-UI
    // Thread)
    // Represents the close stations around the user.
    private class StationsTask extends AsyncTask<Void, Void, JSONObject> {

        // Taken on the UI thread while the fragment is attached; getActivity() may be null later.
        private final ActivityHelper helper = ((GasStationListActivity) getActivity()).helper;

        /**
         * This runs off the UI thread. It returns null when the body is null or is not a JSON
         * object, and onPostExecute then leaves the list untouched.
         */
        @Override
        protected JSONObject doInBackground(Void... params) {

            // Connection
            JSONObject objectBase = null;

            try {
                // Make the getStringFromURL.
                String result = helper.getStringFromURL(endpoint);

                // String.valueOf keeps the log call from throwing when result is null; it logs
                // "null".
                Log.i("stations_result", String.valueOf(result));

                if (result != null) {

                    // Get the results in an object.
                    objectBase = new JSONObject(result);
                } else {
                    Log.e(GasStationListActivity.class.getName(),
                            "esto es null!");
                }
            } catch (JSONException e) {
                // Invalid response: no stations are shown.
                objectBase = null;
            }

            return objectBase;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            // This runs on the UI thread, which is why the adapter and the activity field are set
            // here and not in doInBackground.
            if (result != null) {
                try {
                    // This is an array of stations.
                    JSONArray stationArray = result.getJSONArray("response");

                    // Check if the response is ok.
                    if (stationArray.length() != 0) {
                        // An empty "response" array leaves any earlier list and stationsContent in
                        // place.
                        final int length = stationArray.length();

                        // A fresh collection is built on each load and handed to the host
                        // activity, where onItemSelected looks stations up by id.
                        GStationsContent stationsContent = new GStationsContent();

                        for (int i = 0; i < length; i++) {

                            // Get the station object.
                            JSONObject stationObject = stationArray
                                    .getJSONObject(i);

                            JSONObject venue = stationObject
                                    .getJSONObject(JSON_KEY_VENUE);

                            GStation station = new GStation();

                            // Assign values to the item
                            station.setId(venue.getString(JSON_KEY_ID));
                            station.setName(venue.getString(JSON_KEY_NAME));
                            station.setDistrict(venue
                                    .getString(JSON_KEY_ADDRESS));
                            station.setLatitude(venue
                                    .getString(JSON_KEY_LATITUDE));
                            station.setLongitude(venue
                                    .getString(JSON_KEY_LONGITUDE));
                            station.setDistance(venue
                                    .getString(JSON_KEY_DISTANCE));
                            station.setCom(venue.getString(JSON_KEY_COMPANY));

                            station.setGas84(venue.getString(JSON_KEY_G84));
                            station.setGas90(venue.getString(JSON_KEY_G90));
                            station.setGas95(venue.getString(JSON_KEY_G95));
                            station.setGas97(venue.getString(JSON_KEY_G97));
                            station.setGas98(venue.getString(JSON_KEY_G98));
                            station.setD2(venue.getString(JSON_KEY_D2));

                            station.setGlp(venue.getString(JSON_KEY_GLP));
                            station.setGnv(venue.getString(JSON_KEY_GNV));

                            stationsContent.addItem(station);
                        }

                        ((GasStationListActivity) getActivity()).stationsContent = stationsContent;

                        // Now, you have a list of all the nearby stations.
                        // Assign Values into ListView.
                        GStationsAdapter stationsAdapter = new GStationsAdapter(
                                stationsContent, getActivity()
                                        .getBaseContext());

                        // The new adapter replaces whatever list was shown before.
                        setListAdapter(stationsAdapter);
                    }
                } catch (JSONException e) {
                    // Any parse failure here leaves the previously shown list unchanged.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
