/*
 * Runs the app for a person to watch rather than checking it. It launches the list near the
 * lat/lng properties with a StationsService and prints the title and every row. With tap it also
 * prints the details that the tapped row brings up. Native graphics mode lets shot draw the shown
 * window into a real PNG.
 */
package pe.calrabex.gasolima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stations.StationsService;

/**
 * Runs the app as its Android host would, with the stations service stand-in on this machine:
 * mvn -q test -Dtest=StartApp -Dlat=-12.0464 -Dlng=-77.0428 [-Dtap=N] [-Dscreen=large] [-Dshot=FILE]
 * It prints the list, and with tap the details that the tapped row opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before launch, so the activity's resources resolve with the large qualifier.
        if ("large".equals(System.getProperty("screen"))) {
            RuntimeEnvironment.setQualifiers("large");
        }
        StationsService service = new StationsService();
        // The defaults apply when a property is absent; a value that is not a number makes
        // parseDouble throw.
        GasStationListActivity list = AppHost.launchNear(service,
                Double.parseDouble(System.getProperty("lat", "-12.0464")),
                Double.parseDouble(System.getProperty("lng", "-77.0428")));
        ListAdapter rows = AppHost.listOf(list).getListAdapter();
        System.out.println("title: \"" + list.getSupportActionBar().getTitle() + "\"");
        // rows is null when no list came within the 10 s wait, and then no row prints.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            View row = rows.getView(i, null, null);
            System.out.println(i + ". " + AppHost.text(row, R.id.txtSimpleListTitle) + " | "
                    + AppHost.text(row, R.id.txtSimpleListSubTitle) + " | "
                    + AppHost.text(row, R.id.txtSimpleListSubTitleDist) + " | "
                    + AppHost.iconName((ImageView) row.findViewById(R.id.icon)));
        }
        // This is what the screenshot draws: the list, unless a tap starts the details activity.
        SherlockFragmentActivity shown = list;
        if (System.getProperty("tap") != null) {
            AppHost.tap(list, Integer.parseInt(System.getProperty("tap")));
            Intent detail = shadowOf(list).getNextStartedActivity();
            // There is no intent on a large screen, where the details appear beside the list in
            // the same activity.
            if (detail != null) {
                shown = Robolectric.buildActivity(GasStationDetailActivity.class, detail)
                        .setup().get();
            }
            // Both activities host the details under gasstation_detail_container, so one lookup
            // serves either case.
            GasStationDetailFragment details = (GasStationDetailFragment) shown
                    .getSupportFragmentManager().findFragmentById(R.id.gasstation_detail_container);
            View view = details.getView();
            System.out.println("title: \"" + shown.getSupportActionBar().getTitle() + "\""
                    + (detail == null ? " (beside the list)" : ""));
            System.out.println("address: " + AppHost.text(view, R.id.txtAddress));
            System.out.println("fuels: " + AppHost.text(view, R.id.txtGasAvailable));
            System.out.println("icon: " + AppHost.iconName((ImageView) view.findViewById(R.id.com_icon)));
            GoogleMap map = details.map;
            for (Marker marker : map.getMarkers()) {
                System.out.println("map marker: " + marker.getPosition());
            }
            // Prints through CameraUpdate.toString, as the target then the zoom, or null when the
            // camera was never moved.
            System.out.println("map camera: " + map.getCamera());
        }
        if (System.getProperty("shot") != null) {
            save(shown, System.getProperty("shot"));
        }
        service.stop();
    }

    private static void save(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The size comes from the laid-out window; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
