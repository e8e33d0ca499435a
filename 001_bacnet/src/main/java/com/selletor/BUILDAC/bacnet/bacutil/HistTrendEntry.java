/*
 * Maps I/O points to their trend logs. Each instance is one row of a historical-trend table: it
 * links an I/O point (device, object type, instance) to an LCS trend-log device and instance, a
 * GCS trend instance, a unit, a min/max range and a power-factor flag. The static half loads four
 * such tables (aliases 1, 10, 60 and 60t) from CSV, either from a local file under the home
 * directory or from a URL built from an applet's document base. Each table is cached as an array
 * plus a HashMap keyed by the entry's I/O device-object reference. A read method must run before
 * the matching searchEntry methods, which return null until then. The local and remote readers of
 * one alias share a cache, so whichever runs first fixes that table's contents.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.BUILDAC.util.CSVReader;
import com.selletor.BUILDAC.util.TRACE;
import com.selletor.BUILDAC.util.TimeMeasure;
import com.selletor.bacnet.basepdu.BACnetDeviceObjectReference;
import com.selletor.bacnet.basepdu.BACnetObjectIdentifier;
import com.selletor.bacnet.basepdu.BACnetObjectType;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 履歴トレンドエントリ.
 */
public class HistTrendEntry
{
    // 入出力デバイス No.
    private int ioDeviceNo;
    
    // 入出力オブジェクト種別 文字列
    private String ioObjectTypeString;
    
    // 入出力オブジェクト種別
    private int ioObjectType;
    
    // 入出力インスタンス番号
    private int ioInstanceNo;
    
    // LCS トレンドデバイス No.
    private int lcsTrendDeviceNo;
    
    // LCS トレンドインスタンス番号
    private int lcsTrendInstanceNo;
    
    // GCS トレンドインスタンス番号
    private int gcsTrendInstanceNo;
    
    // 単位
    private String unit;
    
    // 最大値
    private float maxRange;
    
    // 最小値
    private float minRange;
    
    // 力率
    private boolean bPowerFactor = false;
    
    
    // コンストラクタ
    private HistTrendEntry()
    {
        ;
    }
    
    
    // コンストラクタ
    public HistTrendEntry(int ioDeviceNo, String ioObjectTypeString, int ioInstanceNo, int lcsTrendDeviceNo,
                          int lcsTrendInstanceNo, int gcsTrendInstanceNo, String unit, float maxRange, float minRange)
    {
        // Every row without an explicit flag becomes a non-power-factor entry; all field setting
        // happens in the ten-argument constructor.
        this(ioDeviceNo, ioObjectTypeString, ioInstanceNo, lcsTrendDeviceNo, lcsTrendInstanceNo, gcsTrendInstanceNo, unit, maxRange, minRange, false);
    }
    
    
    // コンストラクタ (力率)
    public HistTrendEntry(int ioDeviceNo, String ioObjectTypeString, int ioInstanceNo, int lcsTrendDeviceNo,
                          int lcsTrendInstanceNo, int gcsTrendInstanceNo, String unit, float maxRange, float minRange, boolean bPowerFactor)
    {
        this.ioDeviceNo = ioDeviceNo;
        this.ioObjectTypeString = ioObjectTypeString;
        // The numeric type is derived once, here, from the string, so both forms stay paired.
        // equals, hashCode and the search key all read the stored value rather than reconverting
        // it.
        this.ioObjectType = WB_ObjectID.convertToObjectType(ioObjectTypeString);
        this.ioInstanceNo = ioInstanceNo;
        this.lcsTrendDeviceNo = lcsTrendDeviceNo;
        this.lcsTrendInstanceNo = lcsTrendInstanceNo;
        this.gcsTrendInstanceNo = gcsTrendInstanceNo;
        this.unit = unit;
        this.maxRange = maxRange;
        this.minRange = minRange;
        this.bPowerFactor = bPowerFactor;
    }
    
    
    // 入出力デバイス No.
    public int getIODeviceNo()
    {
        return this.ioDeviceNo;
    }
    
    
    // 入出力オブジェクト種別 文字列
    public String getIOObjectTypeString()
    {
        return this.ioObjectTypeString;
    }
    
    
    // 入出力オブジェクト種別
    public int getIOObjectType()
    {
        return this.ioObjectType;
    }
    
    
    // 入出力インスタンス番号
    public int getIOInstanceNo()
    {
        return this.ioInstanceNo;
    }
    
    
    // LCS トレンドデバイス No.
    public int getLCSTrendDeviceNo()
    {
        return this.lcsTrendDeviceNo;
    }
    
    
    // LCS トレンドインスタンス番号
    public int getLCSTrendInstanceNo()
    {
        return this.lcsTrendInstanceNo;
    }
    
    
    // GCS トレンドインスタンス番号
    /**
     * @return the gcsTrendInstanceNo
     */
    public int getGCSTrendInstanceNo()
    {
        return gcsTrendInstanceNo;
    }
    
    
    // 単位
    public String getUnit()
    {
        return this.unit;
    }
    
    
    // 最大値
    public float getMaxRange()
    {
        return this.maxRange;
    }
    
    
    // 最小値
    public float getMinRange()
    {
        return this.minRange;
    }
    
    
    // 力率か?
    public boolean isPowerFactor()
    {
        return this.bPowerFactor;
    }
    
    
    // 入出力オブジェクト識別子
    public WB_ObjectID getIOObjectIdentifier()
    {
        // A new identifier is built on each call from the stored numeric type and instance. The
        // I/O, LCS and GCS identifier and reference getters all do the same, so callers get fresh
        // objects rather than shared ones.
        return new WB_ObjectID(this.getIOObjectType(), this.getIOInstanceNo());
    }
    
    
    // LCS トレンドオブジェクト識別子 (オブジェクト種別 20)
    public WB_ObjectID getLCSTrendObjectIdentifier()
    {
        // The LCS identifier always uses the trendLog object type. Only the instance number varies
        // per entry.
        return new WB_ObjectID(BACnetObjectType.trendLog, this.getLCSTrendInstanceNo());
    }
    
    
    // GCS トレンドオブジェクト識別子 (オブジェクト種別 20)
    /**
     * @return the gcsTrendObjectIdentifier
     */
    public WB_ObjectID getGCSTrendObjectIdentifier()
    {
        // Same trendLog type as the LCS identifier, but paired with the GCS instance number
        // instead.
        return new WB_ObjectID(BACnetObjectType.trendLog, getGCSTrendInstanceNo());
    }
    
    
    // GCS 10分トレンドオブジェクト識別子
    public WB_ObjectID getGCSTrend10ObjectIdentifier()
    {
        // Uses the literal object type 710 with the same GCS instance number. The 60-minute
        // variant below differs only in its type number.
        return new WB_ObjectID(710, getGCSTrendInstanceNo());
    }
    
    
    // GCS 60分トレンドオブジェクト識別子
    public WB_ObjectID getGCSTrend60ObjectIdentifier()
    {
        // Same GCS instance number as above, but with the literal object type 711.
        return new WB_ObjectID(711, getGCSTrendInstanceNo());
    }
    
    
    // 入出力デバイスオブジェクト参照
    public WB_DeviceObjectRef getIODeviceObjectReference()
    {
        // This reference is the key _makeSearchMap stores each entry under. A lookup by any
        // searchEntry overload therefore matches on I/O device number, numeric object type and
        // instance, never on the trend fields.
        return new WB_DeviceObjectRef(this.getIODeviceNo(), this.getIOObjectIdentifier());
    }
    
    
    // LCS トレンドデバイスオブジェクト参照
    public WB_DeviceObjectRef getLCSTrendDeviceObjectReference()
    {
        // Pairs the LCS trend device number with the trendLog identifier from
        // getLCSTrendObjectIdentifier. It is not used as a search key anywhere in this class.
        return new WB_DeviceObjectRef(this.getLCSTrendDeviceNo(), this.getLCSTrendObjectIdentifier());
    }
    
    
    // 別名:1 エントリ一覧
    private static HistTrendEntry[] histTrendEntry_1 = null;
    
    // 別名:10 エントリ一覧
    private static HistTrendEntry[] histTrendEntry_10 = null;
    
    // 別名:60 エントリ一覧
    private static HistTrendEntry[] histTrendEntry_60 = null;
    
    // 別名:60t エントリ一覧
    private static HistTrendEntry[] histTrendEntry_60t = null;
    
    // 別名:1 検索用 Map
    private static HashMap mapEntry_1 = null;
    
    // 別名:10 検索用 Map
    private static HashMap mapEntry_10 = null;
    
    // 別名:60 検索用 Map
    private static HashMap mapEntry_60 = null;
    
    // 別名:60t 検索用 Map
    private static HashMap mapEntry_60t = null;
    
    // ファイルパス (ローカル)
    private static final String LOCAL_DIRECTORY = "/httpd/inf/resources/";
    
    // ファイルパス (リモート)
    private static final String REMOTE_DIRECTORY = "/BUILDAC/inf/resources/";
    
    
    // 別名:1 ファイル名
    private static final String HIST_TREND_FILE_1  = "HistTrend_1.txt";
    
    // 別名:10 ファイル名
    private static final String HIST_TREND_FILE_10 = "HistTrend_10.txt";
    
    // 別名:60 ファイル名
    private static final String HIST_TREND_FILE_60 = "HistTrend_60.txt";
    
    // 別名:60t ファイル名
    private static final String HIST_TREND_FILE_60T = "HistTrend_60t.txt";
    
    
    // 別名:1 CSV ファイル読み込み (ローカル)
    public synchronized static HistTrendEntry[] readLocalFile_1()
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_1 != null)
        {
            // The null check is the only load guard. Because _readLocalFile returns an empty array
            // on failure, a failed first read leaves a non-null empty cache that later calls
            // return without retrying.
            return HistTrendEntry.histTrendEntry_1;
        }
        
        // The array must be assigned before the map is built from it. Both assignments happen
        // under the class lock that static synchronized holds, so concurrent readers of the same
        // alias load only once.
        HistTrendEntry.histTrendEntry_1 = _readLocalFile(getLocalFileName(HIST_TREND_FILE_1));
        // The search methods are not synchronized and read only this map field. A search that runs
        // before this line returns null with a trace message.
        HistTrendEntry.mapEntry_1 = _makeSearchMap(HistTrendEntry.histTrendEntry_1);
        return HistTrendEntry.histTrendEntry_1;
    }
    
    
    // 別名:10 CSV ファイル読み込み (ローカル)
    public synchronized static HistTrendEntry[] readLocalFile_10()
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_10 != null)
        {
            // Same caching rule as alias 1. A remote read of alias 10 done earlier also satisfies
            // this check.
            return HistTrendEntry.histTrendEntry_10;
        }
        
        HistTrendEntry.histTrendEntry_10 = _readLocalFile(getLocalFileName(HIST_TREND_FILE_10));
        HistTrendEntry.mapEntry_10 = _makeSearchMap(HistTrendEntry.histTrendEntry_10);
        return HistTrendEntry.histTrendEntry_10;
    }
    
    
    // 別名:60 CSV ファイル読み込み (ローカル)
    public synchronized static HistTrendEntry[] readLocalFile_60()
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_60 != null)
        {
            return HistTrendEntry.histTrendEntry_60;
        }
        
        // Same load-then-index order as alias 1, using HistTrend_60.txt under the local resources
        // directory.
        HistTrendEntry.histTrendEntry_60 = _readLocalFile(getLocalFileName(HIST_TREND_FILE_60));
        HistTrendEntry.mapEntry_60 = _makeSearchMap(HistTrendEntry.histTrendEntry_60);
        return HistTrendEntry.histTrendEntry_60;
    }
    
    
    // 別名:60t CSV ファイル読み込み (ローカル)
    public synchronized static HistTrendEntry[] readLocalFile_60t()
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_60t != null)
        {
            return HistTrendEntry.histTrendEntry_60t;
        }
        
        // Same load-then-index order as alias 1, using HistTrend_60t.txt under the local resources
        // directory.
        HistTrendEntry.histTrendEntry_60t = _readLocalFile(getLocalFileName(HIST_TREND_FILE_60T));
        HistTrendEntry.mapEntry_60t = _makeSearchMap(HistTrendEntry.histTrendEntry_60t);
        return HistTrendEntry.histTrendEntry_60t;
    }
    
    
    // 別名:1 CSV ファイル読み込み (リモート)
    public synchronized static HistTrendEntry[] readRemoteFile_1(Applet applet)
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_1 != null)
        {
            // The cache is shared with readLocalFile_1, so a table loaded from disk is returned
            // here without contacting the server.
            return HistTrendEntry.histTrendEntry_1;
        }
        
        // Unlike the local reader, _readRemoteFile returns null when no URL could be built. It
        // returns an empty array when the download fails.
        HistTrendEntry.histTrendEntry_1 = _readRemoteFile(applet, HIST_TREND_FILE_1);
        HistTrendEntry.mapEntry_1 = _makeSearchMap(HistTrendEntry.histTrendEntry_1);
        return HistTrendEntry.histTrendEntry_1;
    }
    
    
    // 別名:10 CSV ファイル読み込み (リモート)
    public synchronized static HistTrendEntry[] readRemoteFile_10(Applet applet)
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_10 != null)
        {
            return HistTrendEntry.histTrendEntry_10;
        }
        
        HistTrendEntry.histTrendEntry_10 = _readRemoteFile(applet, HIST_TREND_FILE_10);
        HistTrendEntry.mapEntry_10 = _makeSearchMap(HistTrendEntry.histTrendEntry_10);
        return HistTrendEntry.histTrendEntry_10;
    }
    
    
    // 別名:60 CSV ファイル読み込み (リモート)
    public synchronized static HistTrendEntry[] readRemoteFile_60(Applet applet)
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_60 != null)
        {
            return HistTrendEntry.histTrendEntry_60;
        }
        
        HistTrendEntry.histTrendEntry_60 = _readRemoteFile(applet, HIST_TREND_FILE_60);
        HistTrendEntry.mapEntry_60 = _makeSearchMap(HistTrendEntry.histTrendEntry_60);
        return HistTrendEntry.histTrendEntry_60;
    }
    
    
    // 別名:60t CSV ファイル読み込み (リモート)
    public synchronized static HistTrendEntry[] readRemoteFile_60t(Applet applet)
    {
        // 既に読み込み済みのものがあれば、再利用する
        if (HistTrendEntry.histTrendEntry_60t != null)
        {
            return HistTrendEntry.histTrendEntry_60t;
        }
        
        HistTrendEntry.histTrendEntry_60t = _readRemoteFile(applet, HIST_TREND_FILE_60T);
        HistTrendEntry.mapEntry_60t = _makeSearchMap(HistTrendEntry.histTrendEntry_60t);
        return HistTrendEntry.histTrendEntry_60t;
    }
    
    
    // ローカルファイル読み込み
    private static HistTrendEntry[] _readLocalFile(String fileName)
    {
        // The start trace pairs with the end trace in the finally block. Together they log how
        // long the load took in milliseconds.
        TRACE.println(fileName + "の読み込み開始");
        TimeMeasure tm = new TimeMeasure();
        CSVReader reader = new CSVReader();
        
        try
        {
            reader.load(fileName);
            // Parsing happens inside the try, so the finally block closes the reader and logs
            // timing before this result reaches the caller.
            return _toEntry(reader, fileName);
        }
        catch (FileNotFoundException e)
        {
            // A missing file is logged by name only. Any other exception is logged with its stack
            // through the generic handler below, and both paths fall through to the empty-array
            // return.
            addLog("File Not Found: " + fileName);
        }
        catch (Exception e)
        {
            addLog(e);
        }
        finally
        {
            reader.close();
            tm.stopTime();
            TRACE.println(fileName + "の読み込み終了 " + tm.getLapsedTime() + "ms");
        }
        
        // Reached only after a caught failure. An empty array, not null, lets the caller build an
        // empty search map.
        return new HistTrendEntry[0];       // 読み込み失敗
    }
    
    
    // リモートファイル読み込み
    private static HistTrendEntry[] _readRemoteFile(Applet applet, String fileName)
    {
        // A null URL means both the document-base URL and the fixed-host fallback in
        // getRemoteFileName failed to build.
        URL url = getRemoteFileName(applet, fileName);
        if (url == null)
        {
            return null;    // 読み込み失敗
        }
        
        TRACE.println(url.toString() + "の読み込み開始");
        TimeMeasure tm = new TimeMeasure();
        // Nothing is added to this list, so the return after the catch blocks always yields an
        // empty array.
        List list = new ArrayList();
        CSVReader reader = new CSVReader();
        
        try
        {
            // Only IOException and its subclasses are caught below. Any other exception from load
            // or parsing propagates to the caller after the finally block has closed the reader.
            reader.load(url);
            return _toEntry(reader, url.toString());
        }
        catch (FileNotFoundException e)
        {
            addLog("File Not Found: " + url.toString());
        }
        catch (IOException e)
        {
            addLog("File Open Error: " + url.toString());
            addLog(e);
        }
        finally
        {
            reader.close();
            tm.stopTime();
            TRACE.println(url.toString() + "の読み込み終了 " + tm.getLapsedTime() + "ms");
        }
        
        // Failure result: the list built above is still empty, so this is a zero-length array.
        return (HistTrendEntry[]) list.toArray(new HistTrendEntry[0]);       // 読み込み失敗
    }
    
    
    // エントリ配列に変換する
    private static HistTrendEntry[] _toEntry(CSVReader reader, String sourceName)
    {
        // Rows are collected in file order. If two rows share an I/O reference, the later one wins
        // in the search map, but both remain in the array.
        List list = new ArrayList();
        String[] s;
        
        while ((s = reader.readLineStringArray()) != null)
        {
            // Columns 0 to 8 are required. A shorter row is logged with its raw text and skipped,
            // without aborting the rest of the file.
            if (s.length < 9)
            {
                addLog("ERROR: " + sourceName + ": " + reader.getLastLine());
                continue;
            }
            
            // A bad number in any column, or any exception while building the entry, is logged and
            // skips only that row.
            try
            {
                int ioDeviceNo = Integer.parseInt(s[0]);
                String ioObjectTypeString = s[1];
                int ioInstanceNo = Integer.parseInt(s[2]);
                int lcsTrendDeviceNo = Integer.parseInt(s[3]);
                int lcsTrendInstanceNo = Integer.parseInt(s[4]);
                int gcsTrendInstanceNo = Integer.parseInt(s[5]);
                String unit = s[6];
                float maxRange = Float.parseFloat(s[7]);
                float minRange = Float.parseFloat(s[8]);
                boolean bPowerFactor = false;
                // The optional tenth column turns the flag on for "1", or for "true" or "yes" in
                // any case. For example, "YES" gives true, while "0", "no" or a missing column
                // give false.
                if ((s.length >= 10) && ("1".equals(s[9]) || "true".equalsIgnoreCase(s[9]) || "yes".equalsIgnoreCase(s[9])))
                {
                    bPowerFactor = true;
                }
                
                list.add(new HistTrendEntry(
                        ioDeviceNo, ioObjectTypeString, ioInstanceNo, lcsTrendDeviceNo, lcsTrendInstanceNo, gcsTrendInstanceNo, unit, maxRange, minRange, bPowerFactor));
            }
            catch (Exception e)
            {
                addLog("ERROR: " + sourceName + ": " + reader.getLastLine());
                addLog(e);
            }
        }
        
        // The result may be empty if every row was rejected, but it is never null.
        return (HistTrendEntry[]) list.toArray(new HistTrendEntry[0]);
    }
    
    
    // ローカルファイル名前取得
    private static String getLocalFileName(String fileName)
    {
        // For a home directory H, alias 1 resolves to H + "/httpd/inf/resources/HistTrend_1.txt".
        // The home value is appended as-is, so it should not end with a slash.
        StringBuffer buffer = new StringBuffer(128);
        buffer.append(BuildacUtil.getHomeDirectory());
        buffer.append(LOCAL_DIRECTORY);
        buffer.append(fileName);
        return buffer.toString();
    }
    
    
    // リモートファイル名前取得
    private static URL getRemoteFileName(Applet applet, String fileName)
    {
        // The applet must be non-null, since its document base is dereferenced immediately.
        URL base = applet.getDocumentBase();
        URL url = null;
        
        try
        {
            url = new URL(base.getProtocol(), base.getHost(), base.getPort(), REMOTE_DIRECTORY + fileName);
        }
        catch (MalformedURLException e)
        {
            addLog(e);
            
            try
            {
                // Fallback when the base parts do not form a valid URL: plain http to host gcs01,
                // where port -1 selects the protocol's default port.
                url = new URL("http", "gcs01", -1, REMOTE_DIRECTORY + fileName);
            }
            catch (MalformedURLException eex)
            {
                addLog(eex);
            }
        }
        
        // Null only when both constructions threw. _readRemoteFile treats null as a read failure.
        return url;
    }
    
    
    // 別名:1 エントリ検索
    public static HistTrendEntry searchEntry_1(BACnetDeviceObjectReference deviceObjectReference)
    {
        // The other four alias-1 overloads convert their arguments to a reference and funnel into
        // this one. The result is null if alias 1 is not loaded or has no matching entry.
        return _search(HistTrendEntry.mapEntry_1, deviceObjectReference);
    }
    
    
    // 別名:1 エントリ検索
    public static HistTrendEntry searchEntry_1(String deviceObjectReference)
    {
        // A string that cannot be parsed converts to null. Looking up null finds nothing, because
        // keys are always non-null references, so the result is null rather than an exception.
        return HistTrendEntry.searchEntry_1(_toID(deviceObjectReference));
    }
    
    
    // 別名:1 エントリ検索
    public static HistTrendEntry searchEntry_1(int ioDeviceNo, String ioObjectTypeString, int ioInstanceNo)
    {
        // The type string and instance are joined into one object-ID string before parsing. A
        // failure there also yields null and so a null result.
        return HistTrendEntry.searchEntry_1(_toID(ioDeviceNo, ioObjectTypeString, ioInstanceNo));
    }
    
    
    // 別名:1 エントリ検索
    public static HistTrendEntry searchEntry_1(int ioDeviceNo, int ioObjectType, int ioInstanceNo)
    {
        // No parsing is involved, so this overload cannot fail conversion. It returns null only
        // when no entry matches.
        return HistTrendEntry.searchEntry_1(_toID(ioDeviceNo, ioObjectType, ioInstanceNo));
    }
    
    
    // 別名:1 エントリ検索
    public static HistTrendEntry searchEntry_1(int ioDeviceNo, BACnetObjectIdentifier ioObjectIdentifier)
    {
        // Wraps an existing object identifier with the device number. No parsing is needed here
        // either.
        return HistTrendEntry.searchEntry_1(_toID(ioDeviceNo, ioObjectIdentifier));
    }
    
    
    // 別名:10 エントリ検索
    public static HistTrendEntry searchEntry_10(BACnetDeviceObjectReference deviceObjectReference)
    {
        // Alias 10 counterpart of searchEntry_1, reading mapEntry_10, which readLocalFile_10 or
        // readRemoteFile_10 fill.
        return _search(HistTrendEntry.mapEntry_10, deviceObjectReference);
    }
    
    
    // 別名:10 エントリ検索
    public static HistTrendEntry searchEntry_10(String deviceObjectReference)
    {
        return HistTrendEntry.searchEntry_10(_toID(deviceObjectReference));
    }
    
    
    // 別名:10 エントリ検索
    public static HistTrendEntry searchEntry_10(int ioDeviceNo, String ioObjectTypeString, int ioInstanceNo)
    {
        return HistTrendEntry.searchEntry_10(_toID(ioDeviceNo, ioObjectTypeString, ioInstanceNo));
    }
    
    
    // 別名:10 エントリ検索
    public static HistTrendEntry searchEntry_10(int ioDeviceNo, int ioObjectType, int ioInstanceNo)
    {
        return HistTrendEntry.searchEntry_10(_toID(ioDeviceNo, ioObjectType, ioInstanceNo));
    }
    
    
    // 別名:10 エントリ検索
    public static HistTrendEntry searchEntry_10(int ioDeviceNo, BACnetObjectIdentifier ioObjectIdentifier)
    {
        return HistTrendEntry.searchEntry_10(_toID(ioDeviceNo, ioObjectIdentifier));
    }
    
    
    // 別名:60 エントリ検索
    public static HistTrendEntry searchEntry_60(BACnetDeviceObjectReference deviceObjectReference)
    {
        // Alias 60 counterpart, reading mapEntry_60.
        return _search(HistTrendEntry.mapEntry_60, deviceObjectReference);
    }
    
    
    // 別名:60 エントリ検索
    public static HistTrendEntry searchEntry_60(String deviceObjectReference)
    {
        return HistTrendEntry.searchEntry_60(_toID(deviceObjectReference));
    }
    
    
    // 別名:60 エントリ検索
    public static HistTrendEntry searchEntry_60(int ioDeviceNo, String ioObjectTypeString, int ioInstanceNo)
    {
        return HistTrendEntry.searchEntry_60(_toID(ioDeviceNo, ioObjectTypeString, ioInstanceNo));
    }
    
    
    // 別名:60 エントリ検索
    public static HistTrendEntry searchEntry_60(int ioDeviceNo, int ioObjectType, int ioInstanceNo)
    {
        return HistTrendEntry.searchEntry_60(_toID(ioDeviceNo, ioObjectType, ioInstanceNo));
    }
    
    
    // 別名:60 エントリ検索
    public static HistTrendEntry searchEntry_60(int ioDeviceNo, BACnetObjectIdentifier ioObjectIdentifier)
    {
        return HistTrendEntry.searchEntry_60(_toID(ioDeviceNo, ioObjectIdentifier));
    }
    
    
    // 別名:60t エントリ検索
    public static HistTrendEntry searchEntry_60t(BACnetDeviceObjectReference deviceObjectReference)
    {
        // Alias 60t counterpart, reading mapEntry_60t.
        return _search(HistTrendEntry.mapEntry_60t, deviceObjectReference);
    }
    
    
    // 別名:60t エントリ検索
    public static HistTrendEntry searchEntry_60t(String deviceObjectReference)
    {
        return HistTrendEntry.searchEntry_60t(_toID(deviceObjectReference));
    }
    
    
    // 別名:60t エントリ検索
    public static HistTrendEntry searchEntry_60t(int ioDeviceNo, String ioObjectTypeString, int ioInstanceNo)
    {
        return HistTrendEntry.searchEntry_60t(_toID(ioDeviceNo, ioObjectTypeString, ioInstanceNo));
    }
    
    
    // 別名:60t エントリ検索
    public static HistTrendEntry searchEntry_60t(int ioDeviceNo, int ioObjectType, int ioInstanceNo)
    {
        return HistTrendEntry.searchEntry_60t(_toID(ioDeviceNo, ioObjectType, ioInstanceNo));
    }
    
    
    // 別名:60t エントリ検索
    public static HistTrendEntry searchEntry_60t(int ioDeviceNo, BACnetObjectIdentifier ioObjectIdentifier)
    {
        return HistTrendEntry.searchEntry_60t(_toID(ioDeviceNo, ioObjectIdentifier));
    }
    
    
    // エントリ検索
    private static HistTrendEntry _search(HashMap map, BACnetDeviceObjectReference deviceObjectReference)
    {
        // A null map means no read method has run yet for this alias. A failed read still leaves a
        // non-null, empty map.
        if (map == null)
        {
            TRACE.println("HistTrendEntry#_search: ファイルが読み込まれていません");
            return null;
        }
        
        // The cast is needed because the maps use raw types. Matching relies on how the lookup
        // reference compares with the WB_DeviceObjectRef keys.
        return (HistTrendEntry) map.get(deviceObjectReference);
    }
    
    
    // エントリ検索用マップ生成
    private static HashMap _makeSearchMap(HistTrendEntry[] histTrendEntry)
    {
        // Initial capacity is one and a half times the entry count: 100 entries give 150. Zero
        // entries give capacity 0, which HashMap accepts.
        HashMap map = new HashMap((int) (histTrendEntry.length * 1.5));
        
        for (int i = 0; i < histTrendEntry.length; i++)
        {
            // put replaces any earlier entry with an equal key, so for duplicate I/O references
            // the last row in the file is the one searches find.
            map.put(histTrendEntry[i].getIODeviceObjectReference(), histTrendEntry[i]);
        }
        
        return map;
    }
    
    
    // DeviceObjectReferenceに変換
    private static BACnetDeviceObjectReference _toID(String deviceObjectReference)
    {
        try
        {
            // Every exception from the string conversion is swallowed. The null result makes the
            // searches return null.
            return WB_DeviceObjectRef.convertToDeviceObjectRef(deviceObjectReference);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    
    // DeviceObjectReferenceに変換
    private static BACnetDeviceObjectReference _toID(int ioDeviceNo, String ioObjectTypeString, int ioInstanceNo)
    {
        try
        {
            // Builds a single "type-instance" string, for example type string T and instance 7
            // give "T-7", and parses it back into an identifier.
            return new WB_DeviceObjectRef(ioDeviceNo, WB_ObjectID.convertToObjectID(ioObjectTypeString + "-" + ioInstanceNo));
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    
    // DeviceObjectReferenceに変換
    private static BACnetDeviceObjectReference _toID(int ioDeviceNo, int ioObjectType, int ioInstanceNo)
    {
        // Uses the numeric object type directly, with no string parsing and no exception handling.
        return new WB_DeviceObjectRef(ioDeviceNo, ioObjectType, ioInstanceNo);
    }
    
    
    // DeviceObjectReferenceに変換
    private static BACnetDeviceObjectReference _toID(int ioDeviceNo, BACnetObjectIdentifier ioObjectIdentifier)
    {
        return new WB_DeviceObjectRef(ioDeviceNo, ioObjectIdentifier);
    }
    
    
    // ログ追加 (String)
    static void addLog(String message)
    {
        // All messages from this class are logged at level 3. Both overloads are package-private,
        // so code in the same package can log through them too.
        Log.addLog(3, message);
    }
    
    
    // ログ追加 (Throwable)
    static void addLog(Throwable e)
    {
        Log.addLog(3, e);
    }
    
    
    // ハッシュコードの作成
    public int hashCode()
    {
        // Weighted sum of all eleven fields, with factors 13 to 22 and 23 added when the
        // power-factor flag is set. int overflow simply wraps. Both strings are dereferenced, so
        // ioObjectTypeString and unit must be non-null.
        int hashCode = 0;
        
        hashCode += this.ioDeviceNo*13;
        hashCode += this.ioObjectTypeString.hashCode()*14;
        hashCode += this.ioObjectType*15;
        hashCode += this.ioInstanceNo*16;
        hashCode += this.lcsTrendDeviceNo*17;
        hashCode += this.lcsTrendInstanceNo*18;
        hashCode += this.gcsTrendInstanceNo*19;
        hashCode += this.unit.hashCode()*20;
        // The floats enter the hash through their raw bit patterns, so every field contributes an
        // int.
        hashCode += Float.floatToIntBits(this.maxRange)*21;
        hashCode += Float.floatToIntBits(this.minRange)*22;
        hashCode += (bPowerFactor ? 23 : 0);
        
        return hashCode;
    }
    
    
    // equals の実装
    public boolean equals(Object obj)
    {
        // The instanceof check also returns false for null.
        if (!(obj instanceof HistTrendEntry))
        {
            return false;
        }
        
        HistTrendEntry e = (HistTrendEntry) obj;
        
        // All eleven fields must match, including both forms of the object type. The floats are
        // compared with == rather than by bit pattern.
        if (  this.ioDeviceNo                            == e.ioDeviceNo
            &&this.ioObjectTypeString.equals(e.ioObjectTypeString)
            &&this.ioObjectType                          == e.ioObjectType
            &&this.ioInstanceNo                          == e.ioInstanceNo
            &&this.lcsTrendDeviceNo                      == e.lcsTrendDeviceNo
            &&this.lcsTrendInstanceNo                    == e.lcsTrendInstanceNo
            &&this.gcsTrendInstanceNo                    == e.gcsTrendInstanceNo
            &&this.unit.equals(e.unit)
            &&this.maxRange                              == e.maxRange
            &&this.minRange                              == e.minRange
            &&this.bPowerFactor                          == e.bPowerFactor)
        {
            return true;
        }
        
        return false;
    }
    
    
    // 文字列表現
    public String toString()
    {
        // Lists the fields in declaration order, with the power-factor flag last.
        StringBuffer buffer = new StringBuffer(256);
        
        buffer.append("HistTrendEntry[");
        buffer.append("ioDeviceNo=").append(this.ioDeviceNo).append(",");
        buffer.append("ioObjectTypeString=").append(this.ioObjectTypeString).append(",");
        buffer.append("ioObjectType=").append(this.ioObjectType).append(",");
        buffer.append("ioInstanceNo=").append(this.ioInstanceNo).append(",");
        buffer.append("lcsTrendDeviceNo=").append(this.lcsTrendDeviceNo).append(",");
        buffer.append("lcsTrendInstanceNo=").append(this.lcsTrendInstanceNo).append(",");
        buffer.append("gcsTrendInstanceNo=").append(this.gcsTrendInstanceNo).append(",");
        buffer.append("unit=").append(this.unit).append(",");
        buffer.append("maxRange=").append(this.maxRange).append(",");
        buffer.append("minRange=").append(this.minRange);
        buffer.append(",").append("bPowerFactor=").append(this.bPowerFactor);
        buffer.append("]");
        
        return buffer.toString();
    }
}
