/*
 * Callback contract for external-mode notifications: implementers receive the process identifier,
 * initiating device, time stamp and value list of each fired event.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetTimeStamp;
import com.selletor.bacnet.basepdu.ListofValues;
import com.selletor.bacnet.basepdu.Unsigned;

public interface ExternalModeListener{
	public void externalModeEvent(Unsigned processIdentifier, 
	                              BACnetObjectIdentifier initiatingDeviceIdentifier, 
								  BACnetTimeStamp timeStamp, 
								  ListofValues listofValues);
}
