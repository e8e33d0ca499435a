package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.TRACE;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetException;
import com.selletor.bacnet.BACnetIPAddress;
import com.selletor.bacnet.BACnetManager;
import com.selletor.bacnet.basepdu.BACnetAny;
import com.selletor.bacnet.basepdu.BACnetDateTime;
import com.selletor.bacnet.basepdu.Unsigned;
import com.selletor.bacnet.object.BACnetIPDeviceObject;
import com.selletor.bacnet.service.IAmRequest;
import com.selletor.bacnet.service.ReadPropertyACK;
import com.selletor.bacnet.service.ReadPropertyRequest;
import com.selletor.bacnet.service.TimeSynchronizationRequest;
import com.selletor.bacnet.service.UTCTimeSynchronizationRequest;
import com.selletor.bacnet.service.WhoIsRequest;
import com.selletor.bacnet.service.WritePropertyRequest;

import java.net.UnknownHostException;

/**
 * BACnet のRequest(要求) 送信APDU を抽象化して定義したメソッドを提供します。<p>
 * 上位のアプリケーションは BACnet固有の知識をなくして要求を行う事ができます。<br>
 * 
 */
public abstract class BACRequest{
  /**
   * Both files are read when the class is first used and reread only if their timestamps change.
   */
  private static AddressFileReader afrIAm = new AddressFileReader("inf/IAmAddress.def");
  private static AddressFileReader afrTimeSync = new AddressFileReader("inf/TimeSyncAddress.def");
  
  /**
   * ReadPropertyRequest を発行します。<p>
   * @param addressIndex　IPアドレスの登録番号
   * @param objectType オブジェクトタイプ
   * @param instance オブジェクトのインスタンス番号
   * @param propertyID プロパティーID
   * @return プロパティーの値
   * @exception BACnetException
   */
  public static BACnetAny readProperty(int addressIndex, int objectType, int instance, WB_PropID propertyID) throws BACnetException{
    // The cast fails if the registered address at this index is not a BACnetIPAddress.
    return readProperty((BACnetIPAddress) Address.getAddress(addressIndex), objectType, instance, propertyID);
  }
  
  /**
   * ReadPropertyRequest を発行します。<p>
   * @param host IPアドレスホスト名
   * @param objectType オブジェクトタイプ
   * @param instance オブジェクトのインスタンス番号
   * @param propertyID プロパティーID
   * @return プロパティーの値
   * @exception BACnetException
   */
  public static BACnetAny readProperty(String host, int objectType, int instance, WB_PropID propertyID) throws BACnetException, UnknownHostException{
    // Host names always go to port 47808; the name is resolved here and can throw
    // UnknownHostException.
    return readProperty(new BACnetIPAddress(host, 47808), objectType, instance, propertyID);
  }
 
  /**
   * ReadPropertyRequest を発行します。<p>
   * @param address　IPアドレス
   * @param objectType オブジェクトタイプ
   * @param instance オブジェクトのインスタンス番号
   * @param propertyID プロパティーID
   * @return プロパティーの値
   * @exception BACnetException
   */
  public static BACnetAny readProperty(BACnetIPAddress address, int objectType, int instance, WB_PropID propertyID) throws BACnetException{
    return readProperty(address, new WB_ObjectID(objectType, instance), propertyID);
  }

  /**
   * ReadPropertyRequest を発行します。<p>
   * @param address　IPアドレス
   * @param deviceObjectID　オブジェクトID
   * @param propertyID プロパティーID
   * @return プロパティーの値
   * @exception BACnetException
   */
  public static BACnetAny readProperty(BACnetIPAddress address, WB_ObjectID deviceObjectID, WB_PropID propertyID) throws BACnetException{
    BACnetManager bacnetManager = BACnetManager.getBACnetManager();
    ReadPropertyRequest pdu = new ReadPropertyRequest(deviceObjectID, propertyID);
    // Blocks until the complex ACK arrives; an error or timeout comes back as a BACnetException
    // from the manager.
    ReadPropertyACK propertyACK = (ReadPropertyACK)bacnetManager.sendComplexAckedConfirmedRequest(address, pdu);
    return propertyACK.propertyValue;
  }

  /**
   * WritePropertyRequest を発行します。<p>
   * @param addressIndex　IPアドレスの登録番号
   * @param objectType オブジェクトタイプ
   * @param instance オブジェクトのインスタンス番号
   * @param propertyID プロパティーID
   * @param value 書き込む値
   * @exception BACnetException
   */
  public static void writeProperty(int addressIndex, int objectType, int instance, WB_PropID propertyID, BACnetAny value) throws BACnetException{
    writeProperty((BACnetIPAddress) Address.getAddress(addressIndex), objectType, instance, propertyID, value);
  }
  
  /**
   * WritePropertyRequest を発行します。<p>
   * @param host　IPアドレスホスト名
   * @param objectType オブジェクトタイプ
   * @param instance オブジェクトのインスタンス番号
   * @param propertyID プロパティーID
   * @param value 書き込む値
   * @exception BACnetException
   */
  public static void writeProperty(String host, int objectType, int instance, WB_PropID propertyID, BACnetAny value) throws BACnetException, UnknownHostException{
    writeProperty(new BACnetIPAddress(host, 47808), objectType, instance, propertyID, value);
  }
  
  /**
   * WritePropertyRequest を発行します。<p>
   * @param address　IPアドレス
   * @param objectType オブジェクトタイプ
   * @param instance オブジェクトのインスタンス番号
   * @param propertyID プロパティーID
   * @param value 書き込む値
   * @exception BACnetException
   */
  public static void writeProperty(BACnetIPAddress address, int objectType, int instance, WB_PropID propertyID, BACnetAny value) throws BACnetException{
    writeProperty(address, new WB_ObjectID(objectType, instance), propertyID, value);
  }
  
  /**
   * WritePropertyRequest を発行します。<p>
   * @param address　IPアドレス
   * @param deviceObjectID　オブジェクトID
   * @param propertyID プロパティーID
   * @param value 書き込む値
   * @exception BACnetException
   */
  public static void writeProperty(BACnetIPAddress address, WB_ObjectID deviceObjectID, WB_PropID propertyID, BACnetAny value) throws BACnetException{
	  BACnetManager bacnetManager = BACnetManager.getBACnetManager();
	  // Waits for a simple ACK; nothing is returned on success.
	  bacnetManager.sendSimpleAckedConfirmedRequest(address, new WritePropertyRequest(deviceObjectID, propertyID, value));
  }

  /**
   * 自身の IAmRequest を発行します。
   */
  public static void iAmRequest(){
    BACnetManager bacnetManager = BACnetManager.getBACnetManager();
    BACnetIPDeviceObject deviceObject = (BACnetIPDeviceObject)bacnetManager.getDeviceObject();
    // Listed addresses replace the broadcast: with at least one entry, no broadcast is sent.
    Address address[] = afrIAm.getAddress();
    if(address.length > 0){
      for(int i=0; i<address.length; i++){
        iAmRequest(address[i]);
      }
    }else{
      iAmRequest(deviceObject.getBroadcastAddress());
    }
  }
  
  /**
   * 指定アドレスへ自身の IAmRequest を発行します。
   * @param address 送信先
   */
  public static void iAmRequest(Address address){
    BACnetManager bacnetManager = BACnetManager.getBACnetManager();
    BACnetIPDeviceObject deviceObject = (BACnetIPDeviceObject)bacnetManager.getDeviceObject();
    TRACE.println("iAmRequest to " + address);
    bacnetManager.sendUnconfirmedRequest(address, new IAmRequest(deviceObject.getObjectIdentifier(), deviceObject.getMaxAPDULengthAccepted(), deviceObject.getSegmentationSupported(), deviceObject.getVendorIdentifier()));
  }

  /**
   * WhoIsRequest を発行します。
   * @param lowLimit
   * @param highLimit
   */
  public static void whoIsRequest(Unsigned lowLimit, Unsigned highLimit){
    BACnetManager bacnetManager = BACnetManager.getBACnetManager();
    WhoIsRequest dataAPDU = new WhoIsRequest(lowLimit, highLimit);
    // Returns without sending if BACnetControl is not created yet, because the broadcast address
    // comes from it.
    if(BACnetControl.isCreated() == false){
      TRACE.println("whoIsRequest: BACnetControl is not created yet");
      return;
    }
    // Who-Is uses the same address file as I-Am, so both go to the same targets.
    Address address[] = afrIAm.getAddress();
    if(address.length > 0){
      for(int i=0; i<address.length; i++){
        Log.addLog(1, "whoIs to " + address[i]);
        bacnetManager.sendUnconfirmedRequest(address[i], dataAPDU);
      }
    }else{
      bacnetManager.sendUnconfirmedRequest(BACnetControl.bacControl.getBroadcastAddress(), dataAPDU);
    }
  }
  
  /**
   * 現在時間の TimeSynchronizationRequest を発行します。
   */
  public static void timeSynchronization(){
    timeSynchronization(WB_BACDateTime.getLocalDateTime());
  }
  
  /**
   * TimeSynchronizationRequest を発行します。
   * @param dateTime 
   */
  public static void timeSynchronization(BACnetDateTime dateTime){
    BACnetManager bacnetManager = BACnetManager.getBACnetManager();
    BACnetIPDeviceObject deviceObject = (BACnetIPDeviceObject)bacnetManager.getDeviceObject();
    TimeSynchronizationRequest dataAPDU = new TimeSynchronizationRequest(dateTime);
    // Local-time and UTC time sync share this address file, with the same broadcast fallback when
    // it is empty.
    Address address[] = afrTimeSync.getAddress();
    if(address.length > 0){
      for(int i=0; i<address.length; i++){
        Log.addLog(1, "timeSynchronization to " + address[i] + " " + dateTime.toString());
        bacnetManager.sendUnconfirmedRequest(address[i], dataAPDU);
      }
    }else{
      Address broadcastAddress = deviceObject.getBroadcastAddress();
      Log.addLog(1, "timeSynchronization to " + broadcastAddress + " " + dateTime.toString());
      bacnetManager.sendUnconfirmedRequest(broadcastAddress, dataAPDU);
    }
  }
  
  /**
   * 指定時刻の TimeSynchronizationRequest を発行します。
   * @param year
   * @param month
   * @param day
   * @param hour
   * @param min
   * @param sec
   */
  public static void timeSynchronization(int year, int month, int day, int hour, int min, int sec){
    // The trailing 0 is passed as the last field of the date-time; seconds are the finest value
    // taken here.
    timeSynchronization(new WB_BACDateTime(year, month, day, hour, min, sec, 0));
  }
  
  /**
   * 現在時間の UTCTimeSynchronizationRequest を発行します。
   */
  public static void utcTimeSynchronization(){
    utcTimeSynchronization(WB_BACDateTime.getUTCDateTime());
  }
  
  /**
   * UTCTimeSynchronizationRequest を発行します。
   * @param dateTime 
   */
  public static void utcTimeSynchronization(BACnetDateTime dateTime){
    BACnetManager bacnetManager = BACnetManager.getBACnetManager();
    BACnetIPDeviceObject deviceObject = (BACnetIPDeviceObject)bacnetManager.getDeviceObject();
    UTCTimeSynchronizationRequest dataAPDU = new UTCTimeSynchronizationRequest(dateTime);
    Address address[] = afrTimeSync.getAddress();
    if(address.length > 0){
      for(int i=0; i<address.length; i++){
        Log.addLog(1, "utcTimeSynchronization to " + address[i] + " " + dateTime.toString());
        bacnetManager.sendUnconfirmedRequest(address[i], dataAPDU);
      }
    }else{
      Address broadcastAddress = deviceObject.getBroadcastAddress();
      Log.addLog(1, "utcTimeSynchronization to " + broadcastAddress + " " + dateTime.toString());
      bacnetManager.sendUnconfirmedRequest(broadcastAddress, dataAPDU);
    }
  }
  
  /**
   * Returns the current I-Am targets, reloading the file first if it has changed.
   */
  public static Address[] getAddressForIAm(){
    return afrIAm.getAddress();
  }
}
