/*
 * Holds pending MLF requests in first-in, first-out order: push appends a url/observer pair at the
 * back, and pop removes and returns the front one.
 */
package com.evrinex.mapGuide.core.model;

import java.util.Vector;

/**
 * used for queuing mlf requests
 */
public class MlfRequestQueue {
    private Vector m_queue = new Vector(5); 

    public boolean isEmpty() {
        return m_queue.isEmpty();
    }

    public synchronized void push(String url, Object observer) {
        m_queue.addElement(new MlfRequest(url, observer));
    }

    /**
     * On an empty queue, firstElement throws NoSuchElementException.
     */
    public synchronized MlfRequest pop() {
        MlfRequest val = (MlfRequest)m_queue.firstElement();
        m_queue.removeElementAt(0);

        return val;
    }

    public MlfRequest peek() {
        return (MlfRequest)m_queue.firstElement();
    }
}
