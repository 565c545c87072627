package com.evrinex.mapGuide.buffer;

import java.util.Stack;

/**
 * Nested progress tracker. Each interval splits its parent's current sub-interval into equal
 * parts, so progress stays in 0..100 however deep calls nest.
 */
public class ProgressCallback
{
    private boolean m_canceled;			// whether or not the process has been canceled
    private long m_lastCancelationCheck;// time of the last cancelation check


    /**
     * One level of the interval stack; its range runs from m_baseProgress to m_baseProgress +
     * m_nSubIntervals * m_progressIncrement.
     */
    private class ProgressIntervalInfo
    {
        public int m_nSubIntervals;		// number of sub-intervals in this interval
        // (set at beginning of interval)

        public int m_currSubInterval;	// the current sub-interval that's in progress
        // (zero based)

        public double m_baseProgress;	// starting value of progress of this interval
        // (set at beginning of interval)

        public double m_progressIncrement; // value of progress increment for one complete sub-interval
        // (set at beginning of interval)
    }

    /// <summary>
    /// Base progress reporting class
    /// </summary>
    public ProgressCallback()
    {
        m_canceled = false;
        m_lastCancelationCheck = 0;
        m_intervalInfoStack = new Stack();
    }




    /// <summary>
    /// Begin an interval, first stack level defaults to 1 sub-interval
    /// </summary>
    public void beginProgressInterval()
    {
        beginProgressInterval(1);
    }




    /// <summary>
    /// Begin an interval with a specific number of sub-intervals.  First stack level
    /// defaults to 1 sub-interval
    /// </summary>
    /// <param name="subIntervals">The number of sub-intervals in the interval</param>
    public void beginProgressInterval(int subIntervals)
    {
        // While suspend is set, begin/end/advance do nothing, so the stack is left untouched and
        // calls need not pair up.
        if (suspend) return;
        ProgressIntervalInfo intervalInfo = new ProgressIntervalInfo();
        intervalInfo.m_nSubIntervals = subIntervals;
        intervalInfo.m_currSubInterval = 0;

        // A child covers exactly one parent sub-interval. Example: the parent starts at 0 with a
        // step of 25 and is on sub-interval 2; a child with 5 sub-intervals starts at 50 and steps
        // by 5.
        if (subIntervals > 0)
        {
            if (!m_intervalInfoStack.empty())
            {
                ProgressIntervalInfo parent = (ProgressIntervalInfo)(m_intervalInfoStack.peek());
                intervalInfo.m_baseProgress = parent.m_baseProgress +
                (parent.m_currSubInterval * parent.m_progressIncrement);
                intervalInfo.m_progressIncrement = parent.m_progressIncrement / subIntervals;
            }
            else
            {
                intervalInfo.m_baseProgress = 0;
                intervalInfo.m_progressIncrement = (double)100 / (double)subIntervals;
            }
        }
        else // 0 sub-intervals.  Shouldn't really be called but can be.
        {
            intervalInfo.m_baseProgress = 0;
            intervalInfo.m_progressIncrement = 0;
        }
        m_intervalInfoStack.push(intervalInfo);
    }




    /// <summary>
    /// Close the interval and pop down the stack
    /// </summary>
    public void endProgressInterval()
    {
        if (suspend) return;
        // Throws EmptyStackException if no interval was begun.
        ProgressIntervalInfo intervalInfo = (ProgressIntervalInfo)m_intervalInfoStack.peek();

        // Reports the skipped sub-intervals so the bar reaches the interval's end; after a cancel
        // it is popped without further reports.
        if (intervalInfo.m_currSubInterval < intervalInfo.m_nSubIntervals && !m_canceled)
        {
            while (intervalInfo.m_currSubInterval < intervalInfo.m_nSubIntervals)
                advanceOneSubInterval();
        }

        m_intervalInfoStack.pop();
        if (!m_intervalInfoStack.empty())
        {
            intervalInfo = (ProgressIntervalInfo)m_intervalInfoStack.peek();
            // The finished child counts as one completed sub-interval of its parent.
            intervalInfo.m_currSubInterval++;
        }
    }




    /// <summary>
    /// For the current interval, move forward one sub-interval and report progress
    /// appropriately
    /// </summary>
    public void advanceOneSubInterval()
    {
        if (suspend) return;
        ProgressIntervalInfo intervalInfo = (ProgressIntervalInfo)m_intervalInfoStack.peek();

        intervalInfo.m_currSubInterval++;
        // Extra advances past m_nSubIntervals still bump the counter but report nothing.
        if (!m_canceled && intervalInfo.m_currSubInterval <= intervalInfo.m_nSubIntervals)
        {
            double currProgress = intervalInfo.m_baseProgress +
            (intervalInfo.m_currSubInterval * intervalInfo.m_progressIncrement);

            // Clamp the reported progress to 100%
            currProgress = (currProgress <= 100) ? currProgress : 100;

            reportProgress(currProgress);
        }
    }




    /**
     * Polls getCanceled at most once per 100 ms. Once true, the flag stays set and is never polled
     * again.
     */
    public boolean isCanceled()
    {
        // Fetch the canceled flag at most every 100ms

        if (!m_canceled)
        {
            long currTime = System.currentTimeMillis();
            if (currTime - m_lastCancelationCheck >= 100)
            {
                m_lastCancelationCheck = currTime;
                m_canceled = getCanceled();
            }
        }

        return m_canceled;
    }




    public void setCanceled()
    {
        m_canceled = true;
    }

    ////////////////////////////////////////////////////////////////////////////
    // 
    // The following methods are designed to be overridden for the specific
    // implementation of the progress/cancel process.  To activate suspension 
    // of all progress/cancel functionality, set suspend = true
    //
    ////////////////////////////////////////////////////////////////////////////

    protected boolean getCanceled()
    {
        // Default never cancels; subclasses override this to poll a real source.
        return false;
    }




    protected void reportProgress(double progress)
    {
    }




    ////////////////////////////////////////////////////////////////////////////
    // 
    // The following static variable can be set to true to suspend all activity
    // of the ProgressCallback class
    //
    ////////////////////////////////////////////////////////////////////////////

    public static boolean suspend = false;


    ////////////////////////////////////////////////////////////////////////////
    // 
    // Private variables
    //
    ////////////////////////////////////////////////////////////////////////////

    private Stack m_intervalInfoStack; // stack of active progress reporting intervals
} // End of ProgressCallback class
