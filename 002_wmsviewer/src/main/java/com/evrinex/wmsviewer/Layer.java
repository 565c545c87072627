package com.evrinex.wmsviewer;

public class Layer {
    private String name;
    private String title;
    private BoundingBox boundingBox;
    private boolean isQueryable;

    public Layer(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBoundingBox(BoundingBox bb) {
        this.boundingBox = bb;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public boolean getQueryable() {
        return isQueryable;
    }

    public void setQueryable(boolean flag) {
        isQueryable = flag;
    }
}
