package com.selletor.BUILDAC.bacnet.alivecheck;

/**
 * AliveCheckの実行方式の設定定数
 */
public enum AliveCheckMethod {
	/**
	 * 個別のReadProperty実行によるAliveCheck。<br>
	 */
	READ_PROPERTY,

	/**
	 * WhoIsブロードキャストによるAliveCheck。<br>
	 */
	WHO_IS;
}
