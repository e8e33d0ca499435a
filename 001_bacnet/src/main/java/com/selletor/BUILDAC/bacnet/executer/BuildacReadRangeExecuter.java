/*
 * Chooses, on each call, which ReadRange executer to use, based on the local device type reported
 * by the device reader.
 */
package com.selletor.BUILDAC.bacnet.executer;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.bacnet.action.ReadRangeExecuter;

/**
 *  ファイル名 BuildacReadRangeExecuter.java
 *  機能概要   ローカルデバイスタイプに応じたReadRangeExecuterを出力する
 *             LCS、GFS/GCSの場合は専用のReadRangeExecuterを、それ以外は標準のものを出力する
 */
public class BuildacReadRangeExecuter
{
	/**
	 * 機能概要 この関数の戻り値はデバイスタイプに応じたReadRangeExecuterである
	 */
	public static Object getInstance()
		{
			Object ret = null;
			String deviceType = BACnetControl.getDeviceReader().getLocalDeviceType();
			try
			{
				// Classes are loaded by name through reflection. If loading or instantiation
				// throws, the error is logged and ret stays null. For example, type GCS inside an
				// applet matches neither branch, so the standard ReadRangeExecuter is returned
				// below.
				if (deviceType.equals("LCS"))
				{
					ret = Class.forName("com.selletor.BUILDAC.bacnet.LCSFiling.BuildacReadRangeExecuter").
						newInstance();
				}
				else if (!BuildacUtil.isApplet() && (deviceType.equals("GFS") ||
								 deviceType.equals("GCS")))
				{
					ret = Class.forName("com.selletor.BUILDAC.gcs.GFSReadRangeExecuter").
						newInstance();
				}
			}
			catch (Throwable e)
			{
				Log.addLog(1, e);
			}
			if (ret == null)
			{
				ret = new ReadRangeExecuter();
			}
			Log.addLog(3, "BuildacReadRangeExecuter is " + ret);
			return ret;
		}
}
