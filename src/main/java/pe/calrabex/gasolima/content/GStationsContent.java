/*
 * Keeps the loaded stations twice: in ITEMS in insertion order, for lookup by list position, and
 * in ITEM_MAP, keyed by ID. addItem fills both. If an ID repeats, the list gets a second entry,
 * while the map keeps only the later station.
 */
package pe.calrabex.gasolima.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.calrabex.gasolima.beans.GStation;

public class GStationsContent {

	public List<GStation> ITEMS = new ArrayList<GStation>();

	/**
	 * Stations by ID.
	 */
	public Map<String, GStation> ITEM_MAP = new HashMap<String, GStation>();

	public void addItem(GStation gstation) {
		ITEMS.add(gstation);
		ITEM_MAP.put(gstation.getId(), gstation);
	}

	public GStation getStationByID(String id) {
		return ITEM_MAP.get(id);
	}

	public int getCount() {
		return ITEMS.size();
	}

	public GStation getStationByPosition(int pos) {
		return ITEMS.get(pos);
	}

}
