/*
 * Base for the unconfirmed-service executers, giving each subclass the BACnet manager singleton
 * and its object manager.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.BACnetObjectManager;
import com.selletor.bacnet.UnconfirmedExecuter;
import com.selletor.bacnet.asn1.BACnetUnconfirmedServiceRequest;

/**
 * ファイル名    BuildacUnconfirmedExecuter.java
 * 機能概要      通知系のExecuterを再定義する。
 */
public abstract class BuildacUnconfirmedExecuter implements UnconfirmedExecuter {
	/**
	 * Both fields are filled from the manager singleton when each executer instance is
	 * constructed, not on each call.
	 */
	protected BACnetManager     bacnet = BACnetManager.getBACnetManager();
	protected BACnetObjectManager objmgr = bacnet.getObjectManager();

	public BuildacUnconfirmedExecuter() {
	}

	abstract public void execute(Address from, BACnetUnconfirmedServiceRequest rawreq) 
			throws BACnetException ;
}
