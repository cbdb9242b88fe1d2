package com.lannevel.box.message;

/**
 * Event for the task page; TaskFragment subscribes to it and reads messageCode.
 */
public class TaskMessageEvent {
    /**
     * 0 unless set before posting.
     */
    public int messageCode;
}
