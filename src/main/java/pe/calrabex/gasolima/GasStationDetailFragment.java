package pe.calrabex.gasolima;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pe.calrabex.gasolima.beans.GStation;

/**
 * A fragment representing a single GasStation detail screen. This fragment is
 * either contained in a {@link GasStationListActivity} in two-pane mode (on
 * tablets) or a {@link GasStationDetailActivity} on handsets.
 */
public class GasStationDetailFragment extends SherlockFragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * The station this fragment is presenting.
     */
    private GStation mItem;
    private String allGases = "";

    /**
     * A mapview that shows the place.
     */
    GoogleMap map;
    MapView mapView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GasStationDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mItem is created here whether or not the arguments carry an item id. Without ARG_ITEM_ID
        // its fields are never set from the arguments.
        mItem = new GStation();
        if (getArguments().containsKey(ARG_ITEM_ID)) {

            Log.e("detail", "id: " + getArguments().getString(ARG_ITEM_ID));

            mItem.setId(getArguments().getString(ARG_ITEM_ID));
            mItem.setName(getArguments().getString("nombre"));
            mItem.setLatitude(getArguments().getString("lat"));
            mItem.setLongitude(getArguments().getString("lng"));
            mItem.setDistrict(getArguments().getString("direccion"));
            mItem.setCom(getArguments().getString("com"));
            allGases = getArguments().getString(
                    GasStationListFragment.EXTRA_ALLGAS);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gasstation_detail,
                container, false);

        if (mItem != null) {

            // Get all TextViews and replace the values
            TextView txtAddress = (TextView) rootView
                    .findViewById(R.id.txtAddress);
            txtAddress.setText(mItem.getDistrict());

            TextView txtGasAvailable = (TextView) rootView
                    .findViewById(R.id.txtGasAvailable);
            txtGasAvailable.setText(allGases);

            ImageView ivGas = (ImageView) rootView.findViewById(R.id.com_icon);
            // The company is matched case-insensitively against string resources. A company
            // matching none of the three leaves the icon as inflated.
            if (mItem.getCom().equalsIgnoreCase(getString(R.string.repsol))) {
                ivGas.setImageResource(R.drawable.ic_com_repsol);
            } else if (mItem.getCom().equalsIgnoreCase(
                    getString(R.string.primax))) {
                ivGas.setImageResource(R.drawable.ic_com_primax);
            }

            else if (mItem.getCom().equalsIgnoreCase(
                    getString(R.string.pecsa))) {
                ivGas.setImageResource(R.drawable.ic_com_pecsa);
            }
        }

        // Get the map.

        mapView = (MapView) rootView.findViewById(R.id.map);
        // MapView needs the fragment's lifecycle forwarded to it. onCreate must run before getMap,
        // and the overrides below forward resume, pause, destroy and low memory.
        mapView.onCreate(savedInstanceState);

        // Gets to GoogleMap from the MapView and does initialization stuff
        map = mapView.getMap();
        // The my-location button only works once setMyLocationEnabled(true) is also called.
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);

        // Add marker
        map.addMarker(new MarkerOptions().position(new LatLng(Double
                .parseDouble(mItem.getLatitude()), Double.parseDouble(mItem
                .getLongitude()))));

        // Updates the location and zoom of the MapView
        MapsInitializer.initialize(getActivity());
        // This runs after MapsInitializer.initialize so CameraUpdateFactory is ready. The
        // coordinates arrive as strings, and a non-numeric value makes parseDouble throw
        // NumberFormatException. Zoom 17.0 keeps the camera close around the single marker.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.parseDouble(mItem.getLatitude()),
                        Double.parseDouble(mItem.getLongitude())),
                17.0F);
        map.animateCamera(cameraUpdate);

        ActionBar actionBar = getSherlockActivity().getSupportActionBar();

        // This sets the title on the host activity's action bar. In two-pane mode that is the list
        // activity, whose title starts empty.
        actionBar.setTitle(mItem.getName());

        return rootView;
    }

    @Override
    public void onResume() {
        // The map is resumed before the fragment and paused before it below, so the map is active
        // for as long as the fragment is.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }
}
