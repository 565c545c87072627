/*
 * Plain data holder for one map layer. Every field starts as null, or as false for the queryable
 * flag, until its setter runs, and each getter returns the stored value without any checks.
 */
package com.evrinex.wmsadmin;

/**
 * A layer of a WMS: its name, display name, title, abstract, scale hint, bounding box and
 * whether it can be queried.
 */
public class Layer {
    private String name;
    private String displayName;
    private String title;
    private String abs;
    private ScaleHint scaleHint;
    private BoundingBox boundingBox;
    private boolean isQueryable;

    public Layer() {
    }

    /**
     * Sets only the name. Title, bounding box and scale hint stay null and the queryable flag
     * stays false until their setters are called.
     */
    public Layer(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAbstract(String abs) {
        this.abs = abs;
    }

    public void setScaleHint(ScaleHint scaleHint) {
        this.scaleHint = scaleHint;
    }

    public void setBoundingBox(BoundingBox bb) {
        this.boundingBox = bb;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return title;
    }

    public ScaleHint getScaleHint() {
        return scaleHint;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * Returns false unless setQueryable(true) was called, because the boolean field defaults to
     * false.
     */
    public boolean getQueryable() {
        return isQueryable;
    }

    public void setQueryable(boolean flag) {
        isQueryable = flag;
    }
}
