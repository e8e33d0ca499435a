/*
 * Event that carries a source and two optional message strings to listeners. Every constructor
 * chains to the three-argument one, and the getters turn a null message into "".
 */
package com.selletor.BUILDAC.util;

import java.util.EventObject;

/**
 * タスクイベントクラスです。
 * このクラスのオブジェクトは、リスナに通知する任意のメッセージを保持できます。
 */
public final class TaskEvent extends EventObject {

    /**
     * インスタンス変数
     */
    private String _msg1 = null;
    private String _msg2 = null;
        
    /**
     * コンストラクタ
     */
    public TaskEvent(Object source) {
        this(source, null, null);
    }
  
    /**
     * コンストラクタ
     */
    public TaskEvent(Object source, String msg1) {
        this(source, msg1, null);
    }
  
    /**
     * コンストラクタ
     */
    public TaskEvent(Object source, String msg1, String msg2) {
        super(source);
        _msg1 = msg1;
        _msg2 = msg2;
    }

    /**
     * 付随メッセージを取得します。
     */
    public String getMessage1() {
        // Listeners can append or compare the message without a null check.
        if(_msg1 == null) { return  ""; }
        return _msg1;
    }
    
    public String getMessage2() {
        if(_msg2 == null) { return  ""; }
        return _msg2;
    }
  
} // end of TaskEvent
