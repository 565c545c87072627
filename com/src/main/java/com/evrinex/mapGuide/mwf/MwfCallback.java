package com.evrinex.mapGuide.mwf;

import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.dev.NotImplementedException;
import com.belbeFen.crusher.ProgressListener;

/**
 * Receives progress and messages while a file is read; several setters are not implemented and
 * throw.
 */
public class MwfCallback implements ProgressListener{
	
	// current phase
	Phase m_phase;
	
	// current range, typically 0 to 100, or 0 to some count
	double m_progressRange;
	
	// progress within current range
	double m_progress;
	
	public static final int OpeningNewerReleaseMwf = 0;
	
	public MwfCallback(){
		// Starts as COMPLETE with a range of 100 and a progress of 0.
		m_phase = Phase.COMPLETE;
		m_progressRange = 100;
		m_progress = 0;
	}
	
	public void setPhase(Phase phase){
		NotImplementedException.raise();
	}
	
	public void setProgressRange(double range){
		NotImplementedException.raise();
	}
	
	/**
	 * Progress is a numerical value within the current progress range.
	 */
	public void setProgress(double progress){
		// The value is not checked against the current range.
		m_progress = progress;
	}
	
	public void solicitPassword(String password){
		NotImplementedException.raise();
	}

	/**
	 * Asks user to supply a static layer stream.
	 */
	public void writeStaticLayerStream(MwfLayerDef layerDef, MwfCgmWriter cgmWriter){
		NotImplementedException.raise();
	}

	/**
	 * Asks user to supply a static layer image stream.
	 */
	public void writeStaticLayerImageStream(MwfLayerDef layerDef, IStream imageStream){
	}
	
	/* 
	 * An integer is passed in indicating the cause
	 * @see com.belbeFen.crusher.ProgressListener#update(int)
	 */
	@Override
	public void update(int iStatus) {
	    // The status value is discarded.
	    new Integer(iStatus);
	}
	
	/**
	 * Displays a message such as OpeningNewerReleaseMwf, sent when the MWF file was saved in a newer release than the current release.
	 */
	public void displayMessage(int messageNumber) {
	}
	
}
