package com.evrinex.mapGuide.core.model;

/**
 * The busy state of the MapModel.
 */
public class ModelBusyState implements BusyState {
	private boolean m_bMWFLoaded = false;
	private boolean m_bDownloading = false;

	/**
	 * Return true if the state is busy.
	 */
	public boolean isBusy() {
		// The model counts as busy until the MWF is loaded, and also while a download is in
		// progress. A fresh instance is busy, because both flags start false.
		boolean bBusy = (! isMWFLoaded()) || isDownloading();
		return bBusy;
	}

	/**
	 * Set the flag indicating if the MWF file is loaded or not.
	 */
	public void setMWFLoaded (boolean bLoaded) {
		m_bMWFLoaded = bLoaded;
	}

	/**
	 * Return true if the MWF file is loaded and false if it isn't.
	 */
	public boolean isMWFLoaded() {
		return m_bMWFLoaded;
	}

	/**
	 * Set the flag indicating if the MWF file is downloading or not.
	 */
	public void setDownloading (boolean bDownloading) {
		m_bDownloading = bDownloading;
	}

	/**
	 * Return true if the MWF file is downloading and false if it isn't.
	 */
	public boolean isDownloading() {
		return m_bDownloading;
	}


} /* ModelBusyState */
