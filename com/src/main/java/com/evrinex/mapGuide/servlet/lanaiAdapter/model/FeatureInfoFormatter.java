package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import java.io.OutputStream;

/**
 * Feature objects are passed in through addObject, and generate then writes the accumulated model
 * in the viewer's format.
 */
public interface FeatureInfoFormatter
{
    /**
     * Adds object to the model.
     *
     * @param obj the feature
     */
    abstract public void addObject(com.evrinex.mgjava.MGMapObject obj);

    /**
     * Sets MWF name for the model.
     *
     * @param mwfName MWF name
     */
    abstract public void setMwfName(String mwfName);

    /**
     * Generates viewer specific content to the provided stream.
     *
     * @param os output stream
     */
    abstract public void generate(OutputStream os);
}
