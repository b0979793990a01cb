/*
 * Holds one gas station as plain strings: its ID, name, district, distance text, company,
 * coordinates and one field per fuel grade. A fuel field equal to "-1" marks that grade as absent.
 * getAllGases uses those markers to build the comma-separated summary that the list row shows.
 */
package pe.calrabex.gasolima.beans;

public class GStation {
	private String id;
	private String name;
	private String district;
	/**
	 * Kept as ready-to-show text, because the adapter puts it straight into the row's distance
	 * view.
	 */
	private String distance;
	private String gas84;
	private String gas90;
	private String gas95;
	private String gas97;
	private String gas98;
	private String d2;
	private String glp;
	private String gnv;
	private String com;
	private String latitude;
	private String longitude;
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getGas84() {
		return gas84;
	}
	public void setGas84(String gas84) {
		this.gas84 = gas84;
	}
	public String getGas90() {
		return gas90;
	}
	public void setGas90(String gas90) {
		this.gas90 = gas90;
	}
	public String getGas95() {
		return gas95;
	}
	public void setGas95(String gas95) {
		this.gas95 = gas95;
	}
	public String getGas97() {
		return gas97;
	}
	public void setGas97(String gas97) {
		this.gas97 = gas97;
	}
	public String getGas98() {
		return gas98;
	}
	public void setGas98(String gas98) {
		this.gas98 = gas98;
	}
	public String getD2() {
		return d2;
	}
	public void setD2(String d2) {
		this.d2 = d2;
	}
	
	public String getGlp() {
		return glp;
	}
	public void setGlp(String glp) {
		this.glp = glp;
	}
	public String getGnv() {
		return gnv;
	}
	public void setGnv(String gnv) {
		this.gnv = gnv;
	}
	public String getCom() {
		return com;
	}
	public void setCom(String com) {
		this.com = com;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Builds the list in a fixed order: G84, G90, G95, G97, G98, D2, with ", " after each name;
	 * glp and gnv are never checked. Each of the six fields must be non-null, because equals is
	 * called on it. For example, if only gas90 and d2 differ from "-1", the text becomes "G90, D2,
	 * " and is returned as "G90, D2".
	 */
	public String getAllGases(){
		
		String txtGasolinas = "";		
		
		// Only the exact string "-1" counts as absent, so an empty string or "-1.0" still lists
		// the grade.
		if(!getGas84().equals("-1")){
			txtGasolinas += "G84, ";
		}
		
		if(!getGas90().equals("-1")){
			txtGasolinas += "G90, ";
		}
		
		if(!getGas95().equals("-1")){
			txtGasolinas += "G95, ";
		}
		
		if(!getGas97().equals("-1")){
			txtGasolinas += "G97, ";
		}
		
		if(!getGas98().equals("-1")){
			txtGasolinas += "G98, ";
		}
		if(!getD2().equals("-1")){
			txtGasolinas += "D2, ";
		}
		
		// no fuel listed: nothing to strip
		if(txtGasolinas.isEmpty()){
			return txtGasolinas;
		}
				
		// strip the trailing ", "
		return txtGasolinas.substring(0, txtGasolinas.length()-2);
		
	}

}
