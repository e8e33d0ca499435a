/*
 * Loads a list of BACnet/IP addresses from a text file under the home directory, one host per
 * line, each paired with port 47808. Reloading is lazy: getAddress calls load on every use, and
 * load rereads the file only when isModified sees a different modification time from the last one
 * recorded, otherwise keeping the array already held.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.BUILDAC.util.BuildacUtil;
import com.selletor.bacnet.Address;
import com.selletor.bacnet.BACnetIPAddress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * アドレス情報を定義したファイルを読み出すクラス
 */
public class AddressFileReader{
  
  private File file;
  /**
   * Starts at -1 so the first isModified check always differs from File.lastModified(), which
   * returns 0 for a missing file, and the constructor's load really reads.
   */
  private long lastModified=-1;
  private Address[] addresses;
  
  /**
   * コンストラクタ.
   * @param fileName 構成ファイルの名称
   */
  public AddressFileReader(String fileName){
    file = new File(BuildacUtil.getHomeDirectory() + "/" + fileName);
    load();
  }
  
  /**
   * 保持しているアドレス情報(複数)を返します。
   * @return アドレス情報(複数)
   */
  public Address[] getAddress(){
    load();
    return addresses;
  }

  /**
   * このアドレス情報が格納されているファイルの名称
   * @return ファイルの絶対パス
   */
  public String getFileName(){
    return file.getAbsolutePath();
  }
  
  /**
   * メモリーにロードする
   */
  public void load(){
    if(isModified() == false)
      return;
    System.out.println(getFileName() + "を読み込みます");
    BufferedReader br = null;
    ArrayList list = new ArrayList();
    try{
      br = new BufferedReader(new FileReader(file));
      String line;
      while((line = br.readLine()) != null){
        line = line.trim();
        // Trimming first means blank lines and lines whose first non-space character is '#' are
        // skipped.
        if(line.equals("") || line.charAt(0)=='#')
          continue;
        try{
        // A host that cannot be resolved is logged and dropped; the remaining lines still load.
        list.add(new BACnetIPAddress(line, 47808));
        }catch(UnknownHostException uhe){
          System.out.println(getFileName() + ": Format Error!  " + line);
        }
      }
    }catch(FileNotFoundException fnfe){
    }catch(IOException e){
      e.printStackTrace();
    }catch(SecurityException se){
      System.out.println(getFileName() + "の読み込み権限がありません。");
    }finally{
      if(br != null)
        try{ br.close(); }catch(IOException _e){}
      // Runs in finally, so a missing file (FileNotFoundException is swallowed) leaves an empty
      // array, and a read error keeps whatever lines were parsed before it.
      addresses = (Address[]) list.toArray(new Address[0]);
    }
  }
  
  /**
   * 構成ファイルが更新されているかもしれないか判断します。
   * @return 構成ファイルが更新されているかもしれない。
   */
  public boolean isModified(){
    try{
      // Equality rather than newer-than, so any timestamp change, even to an older time, triggers
      // a reload.
      if(lastModified == file.lastModified()){
        return false;
      }
    }catch(SecurityException se){
      System.out.println(getFileName() + "の読み込み権限がありません。");
      return false;
    }
    System.out.println(getFileName() + "の更新を検出しました");
    // The timestamp is stored before load reads the file.
    lastModified = file.lastModified();
    return true;
  }
  
  /**
   * Polls every 10 seconds and prints the current list, showing edits to the file being picked up.
   */
  public static void main(String[] args){
    AddressFileReader afr = new AddressFileReader("inf/TimeSyncAddress.def");
    while(true){
      System.out.println("----------------");
      Address[] a = afr.getAddress();
        for(int i=0; i<a.length; i++)
          System.out.println(i + ":" + a[i]);
        try{ Thread.sleep(10000); }catch(Exception e){}
    }
  }
}
