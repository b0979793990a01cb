/*
 * Feeds a list view with the gas stations held in a GStationsContent, taking the row count and
 * each row's station by position from it. getView reuses a recycled row or inflates a new one. It
 * fills the title with the station name, the subtitle with the fuel summary from getAllGases, the
 * distance text with the station's distance, and the icon with a company image. It then tags the
 * row with the station ID.
 */
package pe.calrabex.gasolima.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pe.calrabex.gasolima.R;
import pe.calrabex.gasolima.beans.GStation;
import pe.calrabex.gasolima.content.GStationsContent;

public class GStationsAdapter extends BaseAdapter {

	/**
	 * Held by reference, so stations added to it later change what getCount and getView return.
	 */
	GStationsContent stations;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public GStationsAdapter(GStationsContent stations, Context context) {
		this.stations = stations;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return stations.getCount();
	}

	@Override
	public Object getItem(int position) {
		return stations.getStationByPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		GStation gstation = stations.getStationByPosition(position);

		if (v == null) {
			// The inflater is fetched from the context only when the first row has to be inflated,
			// and it is kept for every later row.
			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			v = mLayoutInflater.inflate(R.layout.listitem_gstation, null);
		}

		TextView txtSimpleListTitle = (TextView) v
				.findViewById(R.id.txtSimpleListTitle);
		txtSimpleListTitle.setText(gstation.getName());

		TextView txtSimpleListSubTitle = (TextView) v
				.findViewById(R.id.txtSimpleListSubTitle);

		TextView txtSimpleListSubTitleDist = (TextView) v
				.findViewById(R.id.txtSimpleListSubTitleDist);

		ImageView ivCompany = (ImageView) v.findViewById(R.id.icon);

		// The company string is compared case-insensitively with company names from string
		// resources. A company that matches none of them gets the launcher icon, and a null
		// company throws.
		if (gstation.getCom().equalsIgnoreCase(
				mContext.getString(R.string.repsol))) {
			ivCompany.setImageResource(R.drawable.ic_com_repsol);
		} else if (gstation.getCom().equalsIgnoreCase(
				mContext.getString(R.string.primax))) {
			ivCompany.setImageResource(R.drawable.ic_com_primax);
		} else if (gstation.getCom().equalsIgnoreCase(
				mContext.getString(R.string.pecsa))) {
			ivCompany.setImageResource(R.drawable.ic_com_pecsa);
		} else {
			ivCompany.setImageResource(R.drawable.ic_launcher);
		}

		txtSimpleListSubTitle.setText(gstation.getAllGases());
		txtSimpleListSubTitleDist.setText(gstation.getDistance());
		// The tag carries the station ID, which GStationsContent.getStationByID can turn back into
		// the station.
		v.setTag(gstation.getId());
		return v;
	}

}
