package com.belribex.lolicam;

/**
 * One event that EventStore keeps until it is uploaded: its name, its value and when it happened
 * (milliseconds since the epoch).
 */
public class EventRecord {
    public String event;
    public String value;
    public long time;
}
