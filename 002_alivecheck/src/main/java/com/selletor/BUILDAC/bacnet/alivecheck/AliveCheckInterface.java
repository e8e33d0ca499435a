package com.selletor.BUILDAC.bacnet.alivecheck;

/**
 * AliveCheckのイベント通知用インタフェース
 */
public interface AliveCheckInterface {

	/**
	 * Status変化を受信するメソッド。<br>
	 * @param e ChangeStatusEvent ステータスが変化したHostオブジェクト
	 */
	public void aliveCheckHandler(ChangeStatusEvent e);

}
