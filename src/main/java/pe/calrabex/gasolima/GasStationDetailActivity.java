package pe.calrabex.gasolima;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * An activity representing a single GasStation detail screen. This activity is
 * only used on handset devices.
 */
public class GasStationDetailActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gasstation_detail);
        // Shows the Up arrow in the action bar. Pressing it arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            // The extras are the keys GasStationListActivity puts on the intent (item_id, nombre,
            // lat, lng, direccion, com, allgas). GasStationDetailFragment reads them back as its
            // arguments.
            arguments.putAll(getIntent().getExtras());
            GasStationDetailFragment fragment = new GasStationDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gasstation_detail_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rst = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown. Use NavUtils to allow users
            // to navigate up one level in the application structure.
            NavUtils.navigateUpTo(this, new Intent(this,
                    GasStationListActivity.class));
            // Returning true marks the Up press as handled, so no other handler sees it.
            rst = true;
            break;
        default:
            // Any other item is left to the default handling.
            rst = super.onOptionsItemSelected(item);
        }
        return rst;
    }
}
