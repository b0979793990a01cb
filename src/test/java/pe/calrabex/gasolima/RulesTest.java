/*
 * Checks the rules the list and the details share: how GStation.getAllGases names the sold fuels,
 * which brand icon GStationsAdapter gives a row, and which map marker
 * ActivityHelper.getStationIcon picks.
 */
package pe.calrabex.gasolima;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.calrabex.gasolima.adapters.GStationsAdapter;
import pe.calrabex.gasolima.beans.GStation;
import pe.calrabex.gasolima.content.GStationsContent;
import pe.calrabex.gasolima.util.ActivityHelper;

/** The rules that the list and the details rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void allGasesListsTheSoldFuelsInTheFixedOrder() {
        // A price of "-1" marks a fuel as not sold, while any other value, like 12.5 or 10, keeps
        // it; the expected order is G84, G90, G95, G97, G98, D2.
        assertEquals("G84, G90, G95, G97, G98, D2",
                station("Repsol", "1", "2", "3", "4", "5", "6").getAllGases());
        assertEquals("G90, D2", station("Repsol", "-1", "12.5", "-1", "-1", "-1", "10").getAllGases());
        // With nothing sold the text is empty rather than null.
        assertEquals("", station("Repsol", "-1", "-1", "-1", "-1", "-1", "-1").getAllGases());
    }

    @Test
    public void theListRowIconFollowsTheBrandIgnoringCase() {
        String[][] cases = { { "rEpSoL", "ic_com_repsol" }, { "PRIMAX", "ic_com_primax" },
                { "pecsa", "ic_com_pecsa" }, { "Petroperu", "ic_launcher" } };
        GStationsContent content = new GStationsContent();
        for (String[] brand : cases) {
            // All six fuels are sold, so only the brand differs between rows.
            content.addItem(station(brand[0], "1", "1", "1", "1", "1", "1"));
        }
        Context context = RuntimeEnvironment.getApplication();
        GStationsAdapter adapter = new GStationsAdapter(content, context);
        for (int i = 0; i < cases.length; i++) {
            ImageView icon = (ImageView) adapter.getView(i, null, null).findViewById(R.id.icon);
            assertEquals(cases[i][0], cases[i][1], AppHost.iconName(icon));
        }
    }

    @Test
    public void theMapMarkerFollowsTheBrand() {
        ActivityHelper helper = ActivityHelper.createInstance(
                Robolectric.buildActivity(Activity.class).create().get());
        // Markers differ from row icons: Repsol and Primax get icon_map_ drawables, Pecsa reuses
        // ic_com_pecsa, and other brands get ic_launcher.
        assertEquals(R.drawable.icon_map_repsol, helper.getStationIcon("repsol"));
        assertEquals(R.drawable.icon_map_primax, helper.getStationIcon("PRIMAX"));
        assertEquals(R.drawable.ic_com_pecsa, helper.getStationIcon("Pecsa"));
        assertEquals(R.drawable.ic_launcher, helper.getStationIcon("Petroperu"));
    }

    /**
     * The id and name repeat the brand and the distance is fixed, so only the brand and the prices
     * vary.
     */
    private static GStation station(String com, String g84, String g90, String g95, String g97,
            String g98, String d2) {
        GStation station = new GStation();
        station.setId(com);
        station.setName(com);
        station.setCom(com);
        station.setGas84(g84);
        station.setGas90(g90);
        station.setGas95(g95);
        station.setGas97(g97);
        station.setGas98(g98);
        station.setD2(d2);
        station.setDistance("1.0 km");
        return station;
    }
}
