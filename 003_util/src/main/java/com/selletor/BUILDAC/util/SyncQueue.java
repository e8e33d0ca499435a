package com.selletor.BUILDAC.util;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * スレッド間で同期の取れたキューです。
 * 以下は、メッセージ受信スレッドとメッセージ配付スレッドの例です
 * <pre>
 * class Recv{
 *   SyncQueue mss;
 *   void recv(byte[] data){
 *     Msg msg = new Msg(data);
 *     mss.push(msg);
 *   }
 * }
 *
 * class Dispatch{
 *   SyncQueue mss;
 *   void run(){
 *     reciever.setDaemon();
 *     reciever.start();
 *     for(;;){
 *       Msg data = (Msg)mss.waitAndPop();
 *     }
 *   }
 * }
 * </pre>
 */
public class SyncQueue {

    /**
     *  インスタンス変数
     */
    private Vector queue = null;

    /**
     *  コンストラクタ
     */
    public SyncQueue() {
        queue = new Vector();
    }

    /**
     *  コンストラクタ
     * @param initialCapacity
     */
    public SyncQueue(int initialCapacity) {
        queue = new Vector(initialCapacity);
    }

    /**
     *  コンストラクタ
     * @param initialCapacity
     * @param capacityIncrement
     */
    public SyncQueue(int initialCapacity, int capacityIncrement) {
        queue = new Vector(initialCapacity, capacityIncrement);
    }

    /**
     *  要素の追加。キューの最後に追加
     * @param obj
     */
    public synchronized void push(Object obj) {
        queue.addElement(obj);
        // Wakes one waiting thread per push call, even when a whole array was added.
        notify();
    }

    /**
     *  要素の追加。キューの最後に追加
     * @param obj
     */
    public synchronized void push(Object[] obj) {
        for(int i = 0; i < obj.length; i++) {
            queue.addElement(obj[i]);
        }
        notify();
    }

    /**
     * 要素の抽出。キューの先頭を削除。
     * キューに要素がなければ null を返す。
     * @return obj
     */
    public synchronized Object pop() {
        // A null element looks like an empty queue to peek, so it is neither returned apart from
        // empty nor removed.
        Object ret = peek();
        if(ret != null) {
            queue.removeElementAt(0);
        }
        return ret;
    }

    /**
     * 要素の参照。キューの先頭を参照。
     * キューに要素がなければ null を返す。
     * @return obj
     */
    public synchronized Object peek() {
        try {
            return queue.firstElement();
        }catch(NoSuchElementException e) {
            return null;
        }
    }

    /**
     * 要素の抽出。キューの先頭を削除。
     * キューに要素がなければキューに要素が追加されるまで待機。
     * @return obj
     */
    public synchronized Object waitAndPop() {
        // Waits only once; after an interrupt (kept set on the thread), or if another consumer took
        // the element first, pop returns null.
        if(queue.isEmpty()) {
            try {
                wait();
            }catch(InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return pop();
    }

    /**
     * すべての要素を削除。
     * キューに要素がなければ長さが 0 の配列を返す。
     * @return obj
     */
    public synchronized Object[] popAll() {
        // The size is read under the same lock as the pops, so the array is filled exactly.
        Object[] ret = new Object[size()];
        for(int i = 0; i < ret.length; i++) {
            ret[i] = pop();
        }
        return ret;
    }

    /**
     * すべての要素を削除。
     * キューに要素がなければキューに要素が追加されるまで
     * 待機。
     * @return obj[]
     */
    public synchronized Object[] waitAndPopAll() {
        // Waits only once; after an interrupt (kept set on the thread) with the queue still empty
        // this returns a zero-length array.
        if(queue.isEmpty()) {
            try {
                wait();
            }catch(InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return popAll();
    }

    /**
     * キューの大きさを得る。
     * @return int
     */
    public synchronized int size() {
        return queue.size();
    }

    /**
     * キューが空か？
     * @return boolean
     */
    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * クリア
     */
    public synchronized void removeAll() {
        queue.removeAllElements();
    }

    /**
     *  トリム
     */
    public synchronized void trimToSize() {
        queue.trimToSize();
    }

} // end of SyncQueue
