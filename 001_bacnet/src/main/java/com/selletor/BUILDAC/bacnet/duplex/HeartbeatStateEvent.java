/*
 * Event that DuplexControl sends to HeartbeatStateListener when the partner is found or lost. It
 * pairs the direction of the change with the heartbeat that caused it. Only code in this package
 * creates it, and it has no setters.
 */
package com.selletor.BUILDAC.bacnet.duplex;

/**
 * 二重化相手の状態変化
 */
public class HeartbeatStateEvent {

    /** BACnetのイベント遷移としての種類 */
    public enum EventType {
        /** 相手を検出した */
        TO_NORMAL,
        /** 相手を喪失した */
        TO_OFFNORMAL;

        /**
         * These two helpers let listeners test the direction without comparing enum constants
         * themselves.
         */
        public boolean isToNormal() {
            return this == TO_NORMAL;
        }

        public boolean isToOffnormal() {
            return this == TO_OFFNORMAL;
        }
    }

    private EventType eventType;
    private DuplexHeartbeat heartbeat;

    HeartbeatStateEvent(EventType eventType, DuplexHeartbeat heartbeat) {
        this.eventType = eventType;
        this.heartbeat = heartbeat;
    }

    /**
     * TO_NORMAL means the partner was found, and TO_OFFNORMAL means it was lost.
     */
    public EventType getEventType4BACnet() {
        return eventType;
    }

    public DuplexHeartbeat getHeartbeat() {
        return heartbeat;
    }
}
