/*
 * Pairs an SRS name with the bounding box a layer declares for it. The box is null until
 * setBoundingBox is called.
 */
package com.evrinex.wmsviewer;

import com.evrinex.wmsadmin.BoundingBox;

public class SRSDef {
    private String name;
    private BoundingBox boundingBox;

    public SRSDef(String name) {
        this.name = name;
        boundingBox = null;
    }

    public void setBoundingBox(BoundingBox box) {
        this.boundingBox = box;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public String getName() {
        return name;
    }
}
