/*
 * Carries one of two error codes from a failed plane sweep. The private constructor means
 * instances come only from TooManyPoints() or Topological(), and the two is…Error methods compare
 * the stored code.
 */
package com.evrinex.mapGuide.buffer;

/**
 * Signals errors raised during plane sweep computations.
 */
public class PlaneSweepException extends Exception
{
	public static final int	TooManyPointsErrorCode = 0;
	public static final int	TopologicalErrorCode = 1;

	/**
	 * Public and non-final, so it can be changed after creation.
	 */
	public int m_errorCode;

	private PlaneSweepException(int errorCode) { m_errorCode = errorCode;	}

	public int getErrorCode() { return m_errorCode; }

	public static PlaneSweepException TooManyPoints()
	{
		return new PlaneSweepException(TooManyPointsErrorCode);
	}

	public static PlaneSweepException Topological()
	{
		return new PlaneSweepException(TopologicalErrorCode);
	}

	public boolean isTopologicalError()
	{
		return m_errorCode == TopologicalErrorCode;
	}

	public boolean isTooManyPointsError() 
	{
		return m_errorCode == TooManyPointsErrorCode;
	}
}
