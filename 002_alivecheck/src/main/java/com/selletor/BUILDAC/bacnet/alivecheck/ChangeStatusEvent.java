package com.selletor.BUILDAC.bacnet.alivecheck;

import java.util.EventObject;

/**
 * AliveCheckのイベントクラス
 */
public class ChangeStatusEvent extends EventObject {

	/**
	 * ホスト状態
	 */
	private HostStatus hostStatus = null;


	/**
	 * コンストラクタ
	 * @param source 発生元オブジェクト
	 */
	public ChangeStatusEvent(Object source) {
		super(source);
	}

	/**
	 * コンストラクタ
	 * @param source 発生元オブジェクト
	 * @param newStat 設定するホスト状態
	 */
	public ChangeStatusEvent(Object source, HostStatus newStat) {
		this(source);
		if (newStat != null) {
			// The status is copied, so later changes to the caller's HostStatus do not alter this
			// event; null stays null.
			hostStatus = new HostStatus(newStat);
		}
		else {
			hostStatus = null;
		}
	}

	/**
	 * 新しいホスト状態を設定する。<br>
	 * @param newStat 設定するホスト状態
	 */
	protected void setHostStatus(HostStatus newStat) {
		if (newStat != null) {
			// Same copy rule as the constructor: the event holds its own HostStatus, or null.
			hostStatus = new HostStatus(newStat);
		}
		else {
			hostStatus = null;
		}
	}

	/**
	 * 設定されたホスト状態を返す。<br>
	 * @return HostStatus ホスト状態
	 */
	public HostStatus getHostStatus() {
		return hostStatus;
	}

}
