package com.evrinex.mapGuide.core.model;

/**
 * Encapsulates info describing the request for an MLF.
 */
public class MlfRequest {
    private String url;

    private Object observer;

    /**
     * Holds the URL of one MLF request together with the observer that is notified when that layer
     * is added or fails.
     */
    public MlfRequest(String url, Object observer) {
        this.url = url;
        this.observer = observer;
    }

    public String getUrl() {
        return this.url;
    }

    public Object getObserver() {
        return this.observer;
    }
}
