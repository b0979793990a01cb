package pe.calrabex.gasolima.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import pe.calrabex.gasolima.R;

public class ActivityHelper {
	protected Activity mActivity;

	public static ActivityHelper createInstance(Activity activity) {
		return new ActivityHelper(activity);
	}

	protected ActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public void makeToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns the body line by line, each line ending in "\n" whatever the server sent. When the
	 * connection or the read fails it returns null; for a malformed URL, an empty string.
	 */
	public String getStringFromURL(String url) {

		StringBuilder sb = new StringBuilder();
		Log.i("endpoint", url);
		try {
			URL website = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) website
					.openConnection();

			
			
			try {
				
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
								
				// InputStreamReader without a charset decodes with the platform default.
				BufferedReader r = new BufferedReader(new InputStreamReader(in));

				String line;

				while ((line = r.readLine()) != null) {
					sb.append(line + "\n");
					Log.e("ActivityHelper", line);
				}

			} catch (Exception e) {
				// A failed read is no body: a truncated one would pass for the whole answer.
				return null;
			} finally {
				// Runs whether the read succeeded or failed.
				urlConnection.disconnect();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
	
	/**
	 * Picks the map marker for a brand name, matched case-insensitively; com must not be null, and
	 * unknown brands keep the launcher icon.
	 */
	public int getStationIcon(String com){
		Context context = mActivity.getApplicationContext();
		int ico = R.drawable.ic_launcher;
		
		if (com.equalsIgnoreCase(
				context.getString(R.string.repsol))) {
			ico = R.drawable.icon_map_repsol;
		} else if (com.equalsIgnoreCase(
				context.getString(R.string.primax))) {
			ico = R.drawable.icon_map_primax;
		} else if (com.equalsIgnoreCase(
				context.getString(R.string.pecsa))) {
			ico = R.drawable.ic_com_pecsa;
		}
		
		return ico;
	}

	// Checks that Google Play services are available
	public boolean servicesOk(int requestCode) {
		// Only SUCCESS returns true; both error paths return false.
		boolean result = false;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mActivity
						.getApplicationContext());

		if (resultCode == ConnectionResult.SUCCESS) {
			result = true;
		} else if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			// requestCode comes back to the activity when the user leaves this dialog.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
					mActivity, requestCode);
			dialog.show();
		} else {
			makeToast(GooglePlayServicesUtil.getErrorString(resultCode));
		}

		return result;

	}

}
