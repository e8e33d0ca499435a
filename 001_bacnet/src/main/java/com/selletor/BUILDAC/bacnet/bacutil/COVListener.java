/*
 * Callback contract for COV notifications, which COVEventer invokes with the fields of each
 * received notification.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.ListOfBACnetPropertyValue;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;

/**
 * COV通知を受け取るリスナー
 *
 */
public interface COVListener {

	/**
	 * An exception or error thrown here is logged by COVEventer and does not stop other listeners.
	 */
	public void covEvent(
			Unsigned32 subscriberProcessIdentifier,
			BACnetObjectIdentifier initiatingDeviceIdentifier,
			BACnetObjectIdentifier monitoredObjectIdentifier,
			Unsigned timeRemaining, 
			ListOfBACnetPropertyValue listOfValues
            );
    
}
