/*
 * Converts engineering-unit names to BACnet engineering-unit codes and back, through one static
 * two-way table loaded from a definition file found relative to BACnetEngineeringUnits.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetEngineeringUnits;

public class WB_ConvertUnit extends BACnetEngineeringUnits {
	/**
	 * The null initializer must stay above convertUnit: text order runs it first, and then the
	 * singleton's constructor fills the table.
	 */
	private static BidirSearchTable_IntString tblUnits = null;
	private static WB_ConvertUnit convertUnit = new WB_ConvertUnit();
	private final static String PROPERTY_FILENAME = "BACnetEngineeringUnits.def";

	private WB_ConvertUnit() {

		int[] list = super.allEnumeratedTags();
		tblUnits = new BidirSearchTable_IntString(list.length * 2);
		try {
			tblUnits.searchAndLoad(BACnetEngineeringUnits.class, PROPERTY_FILENAME);
		} catch (Exception ex) {
			// A load failure is only logged.
			Log.addLog(1, ex);
		}
	}

	public static WB_ConvertUnit getWB_ConvertUnit() {
		return convertUnit;
	}
	public static BACnetEngineeringUnits toBACnetEngineeringUnits(String unitStr) {
		Integer code = tblUnits.get(unitStr);
		if (code != null) {
			return new BACnetEngineeringUnits(code.intValue());
		}
		// An unknown or unloaded name falls back to noUnits.
		return BACnetEngineeringUnits.noUnits();
	}

	public static String toString(BACnetEngineeringUnits unit) {
		return tblUnits.get( unit.value);
	}

	public int hashCode() { return super.hashCode();}
	public boolean equals(Object obj){return super.equals(obj);}
}
