/*
 * Runs the contour sweep over a vector of Bounds. run stores the filters, resets sweeper state on
 * every call after the first, and traces each polyline of each Bounds before sweep writes into the
 * receiver. computeClosure tests against the same stored filters, so it needs a prior run.
 */
package unnamed;

import java.util.Vector;

// Contour sweeper that traces the polylines of a set of filter bounds.
public class ShapeCollector extends ContourSweeper
    {
    // ===================================================================================================================
    public boolean initialized = false;
    public Vector/* Bounds */      filters = null;

    // ===================================================================================================================
    public void run(
        Vector/* Bounds */ filters,
        Context ctx,
        Bounds receiver)
        throws RenderException
        {
        this.filters = filters;
        // The first run has no earlier state to clear, so the reset is skipped.
        if (initialized)
            resetState();
        initialized = true;

        for (int i = 0; i < filters.size(); ++i)
            {
            collect((Bounds)filters.elementAt(i));
            }
        sweep(ctx, receiver);
        }

    //---------------------------------------------------------------------------
    //--- Overrides
    /**
     * Returns false if any of the filters overlaps the facet, true otherwise.
     */
    public boolean computeClosure(
        FloatRect facet,
        SwitchMode f,
        FloatPoint2 subjSwitchDirection,
        Path originRay)
        {
        // The subtract flag is true only for SwitchMode.on and is passed to every overlap test.
        boolean subtract = (f == SwitchMode.on);

        for (int i = 0; i < filters.size(); ++i)
            {
            Bounds b = (Bounds)filters.elementAt(i);
            // The first overlapping filter ends the search.
            if (b.overlapsRect(facet, originRay, subtract))
                return false;
            }

        return true;
        }

    public void collect(Bounds gp0)
        {
        for (int i = 0; i < gp0.size(); ++i)
            {
            Polyline poly = gp0.polylineAt(i);
            FloatPoint2[] points = poly.getPoints();
            // Traces the polyline's full point array with Direction2.zero.
            traceChain(points, points.length, Direction2.zero);
            }
        }
    }
