package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.I18nProperties;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.basepdu.Unsigned32;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 監視区分テーブルの変換を行うクラスです。<br>
 * このクラスは，ID テーブルファイル(MonitorTable.properties) を読み込み，ID 及び<br>
 * 監視区分への相互変換を行います。<br>
 *<p>
 * 起動中にテーブルファイルを更新した場合は，BUILDAC を再起動させる必要があります。<br>
 *</p>
 * <p>
 * <b>＜特記事項＞</b>
 * <ul>
 *  <li>テーブルファイル中に無効な ID が含まれていないことを<br>
 * 　　前提とします。<br>
 *  <li>テーブルの作成時に無効な ID が混ざっていた場合は，そのレコードは無視<br>
 　　されますので，このクラスでは除外されます。<br>
 * </ul>
 * </p>
 *<p>
 * テーブルファイルの例 (MonitorTable.properties)<br>
 *  <pre>
 *      0:制御,0
 *      1:監視,1000
 *      2:２．２ｋＷ,2000
 *  </pre>
 * </p>
 */
class MonitoringTable {

	/**
	 * プロセス ID → 監視名称 の Hashtable
	 */
	private Hashtable processIdToMonitoringName = new Hashtable(50);

	/**
	 * 監視名称 → プロセス ID の Hashtable
	 */
	private Hashtable monitoringNameToProcessId = new Hashtable(50);

	/**
	 * シングルトンオブジェクト
	 */
	private static MonitoringTable instance = null;

	/**
	 * 監視区分名に対応する ID が見つからなかった場合に返す値です。
	 */
	private static final int UNKNOWN_PROCESS_IDENTIFIER = 0;

	/**
	 * ID が対応づけられていない場合のデフォルト監視区分名文字列の接頭語
	 */
	private static final String DEFAULT_MONITOR_NAME = "監視区分:";

	/**
	 * プライベートコンストラクタ<br>
	 * テーブルファイルを読み込みます。<br>
	 */
	private MonitoringTable() {
		// A missing or unreadable file leaves both tables empty rather than failing construction.
		load();
	}

	/**
	 * 監視区分 ID テーブルを読み込みます。<br>
	 */
	private void load() {
		String filename = BuildacUtil.getHomeDirectory() + "/inf/MonitorTable.properties";
		I18nProperties props = new I18nProperties();
       	try {
			props.load(filename);
		} catch (FileNotFoundException ex) {
			Log.addLog(1,filename + "が見つかりませんでした。");
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
			return;
		}
		// Keys that are not integers are skipped, so only numeric IDs enter the tables.
		Enumeration propNames = props.propertyNames();
		while (propNames.hasMoreElements()) {
			String code = (String) propNames.nextElement();
			int pid = -1;
			try {
				pid = Integer.parseInt(code);
			} catch (NumberFormatException ex) {
				continue;
			}
			String monitoringName = props.getProperty(code);
			if( monitoringName == null ) continue;
			Integer processId = new Integer(pid);
			processIdToMonitoringName.put(processId,
										  monitoringName);
			// Two IDs with the same name leave only one of them in this reverse table, so
			// getProcessIdList then misses the other ID.
			monitoringNameToProcessId.put(monitoringName,
										  processId);
		}
	}

	/**
	 * 監視区分テーブルのインスタンスを取得します。<br>
	 * シングルトンオブジェクトである MonitoringTable の
	 * 唯一のインスタンスを取得します。
	 *
	 * @return 監視区分テーブルのインスタンス
	 */
	protected static MonitoringTable getInstance() {
		// Locks on the class object so concurrent first calls create only one instance.
		synchronized (MonitoringTable.class) {
			if (instance == null) {
				instance = new MonitoringTable();
			}
			return instance;
		}
	}

	/**
	 * プロセス ID に対応する監視区分名に数値に変換します。<br>
	 * テーブルを参照してプロセス ID に対応する<br>
	 * 監視区分名を得ます。<br>
	 * 但し，テーブル中にこの ID が見つからなかった場合は，<br>
	 * デフォルトの文字列「監視区分:[プロセスID]」として返します。<br>
	 *
	 * @param processId プロセス ID
	 * @return 監視区分名文字列
	 */
	protected String toMonitoringName(int processId) {
		String monitoringName = (String) processIdToMonitoringName.get(new Integer(processId));
		if (monitoringName != null) {
			return monitoringName;
		} else {
			// Unknown IDs yield a name that toProcessIdFromMonitoringName can parse back, e.g. 5
			// becomes "監視区分:5" and back to 5.
			return DEFAULT_MONITOR_NAME + (processId);
		}
	}

	/**
	 * プロセス ID に対応する監視区分名に数値に変換します。<br>
	 * テーブルを参照してプロセス ID に対応する<br>
	 * 監視区分名を得ます。<br>
	 * 但し，テーブル中にこの ID が見つからなかった場合は，<br>
	 * デフォルトの文字列「監視区分:[プロセスID]」として返します。<br>
	 *
	 * @param processId プロセス ID
	 * @return 監視区分名文字列
	 */
	protected String toMonitoringName(Unsigned32 processId) {
		return toMonitoringName(processId.intValue());
	}

	/**
	 * 監視区分名からプロセス ID 数値に変換します。<br>
	 *<p>
	 * （注意）本クラスで結果のプロセス ID 数値は、次の場合以外 0 になります。<br>
	 * <ul>
	 *   <li>テーブルに監視区分名が存在する場合
	 *   <li>デフォルトの監視区分ID値による監視区分名の場合
	 * </ul>
	 *</p>
	 * @param monitoringName 監視区分名
	 * @return プロセス ID
	 */
	protected int toProcessIdFromMonitoringName(String monitoringName) {
		Integer n = (Integer) monitoringNameToProcessId.get(monitoringName);
		if (n != null) {
			return n.intValue();
		} else {
			// Only names starting with the prefix are parsed; "監視区分:abc" or any other unknown name
			// returns 0, the same as a real ID 0.
			if (monitoringName.indexOf(DEFAULT_MONITOR_NAME) == 0) {
				try {
					return Integer.parseInt(monitoringName.substring(DEFAULT_MONITOR_NAME.length()));
				} catch (NumberFormatException ex) {}
			}
			return UNKNOWN_PROCESS_IDENTIFIER;
		}
	}

	/**
	 * 登録されている監視区分名の一覧を得ます。<br>
	 *
	 * @return 監視区分名の配列
	 */
	public String[] getMonitoringNameList() {
		// Names come out in ascending ID order because getProcessIdList sorts.
		int[] processIds = getProcessIdList();	// ソートされている
		String[] result = new String[processIds.length];
		for (int i = 0; i < processIds.length; i++) {
			result[i] = toMonitoringName(processIds[i]);
		}
		return result;
	}

	/**
	 * 登録されている監視区分IDの一覧を得ます。<br>
	 *
	 * @return 監視区分IDの配列(ソートされている)
	 */
	public int[] getProcessIdList() {
		// Built from the reverse table's values, so the result has one entry per distinct name.
		Object[] processIds = monitoringNameToProcessId.values().toArray();
		int[] result = new int[processIds.length];
		for (int i = 0; i < processIds.length; i++) {
			result[i] = ((Integer) processIds[i]).intValue();
		}
		Arrays.sort(result);
		return result;
	}

}
