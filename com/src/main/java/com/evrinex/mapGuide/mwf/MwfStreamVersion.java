package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;

/**
 * Version number of a stream, made of four numeric parts.
 */
class MwfStreamVersion {

	/** @type MwfStreamVersion */
	private static MwfStreamVersion m_temp = new MwfStreamVersion();

	/** @type int[] */
	private int[] m_values;

	/** @type String */
	String m_sVersion;

	/**
	 * Construct MwfStreamVersion with the given verion string.
	 * 
	 * @param sVersion
	 */	
	public MwfStreamVersion(String sVersion) {
		m_values = new int[4];
		SetVersionString(sVersion);
	}
	
	/**
	 * Construct MwfStreamVersion with blank values.
	 */	
	public MwfStreamVersion() {
		m_values = new int[4];
		SetVersionString(Res.noXlt ("0.0.0.0"));
	}

	/**
	 * Parse string for version numbers.
	 * An MwfException is thrown if the string cannot be successfully parsed.
	 */
	private void parse(String string) throws MwfException { 
		int i = 0; //index of m_values
		int j = 0; //index of string
		// Clearing all four parts first lets short strings such as "2.1" parse as 2.1.0.0.
		m_values[0] = 0; //ensure 0 fill
		m_values[1] = 0;
		m_values[2] = 0;
		m_values[3] = 0;
		// Characters beyond the fourth part are ignored, so "1.2.3.4.5" parses as 1.2.3.4.
		// Anything other than digits and dots raises READ_ERROR.
		while ((i < m_values.length) && (j < string.length())) {
			char c = string.charAt(j++);
			if (Character.isDigit(c)) {
				// No overflow check is made; a very long digit run wraps around int.
				m_values[i] = 10*m_values[i] + Character.digit(c, 10);
			}
			else if (c == Res.noXlt('.'))
				i++;
			else
				throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
		for (i = i+1; i < m_values.length; i++) { //zero out remaining if any
			m_values[i] = 0;
		}
	}
	
	/**
	 * Checks the calling version number against a string.
	 * If this version is > the given version, 
	 * an MwfException is thrown.
	 */
	public synchronized void checkVersion(String sVersion) throws MwfException { 	
		// Parsing into the shared m_temp makes this method unsafe to run while another instance
		// calls its own compare(String), because the synchronized lock is on this instance and not
		// on m_temp.
		m_temp.parse(sVersion);
		checkVersion(m_temp);
	}
	
	/**
	 * Checks the calling version number against the given version.
	 * If this version is > the given versionLimit, 
	 * an MwfException is thrown.
	 */
	public void checkVersion(MwfStreamVersion versionLimit) throws MwfException {
		for (int i = 0; i < 3; i++) {
			if (m_values[i] > versionLimit.m_values[i])
				throw new MwfException(MwfExceptionCode.VERSION_MISMATCH);
			else if (m_values[i] < versionLimit.m_values[i])
				break; //break for treshhold comparison with the minor version
		}
	}

	/**
	 * Compares the calling version against the given string.
	 * 
	 * @param sVersion
	 */	
	public synchronized int compare(String sVersion) throws MwfException {
		m_temp.parse(sVersion);
		return compare(m_temp);
	}

	/**
	 * Compares the calling MwfStreamVersion against the given MwfStreamVersion.
	 * Returns -1 if this version is lower, 1 if it is higher, 0 if they match.
	 * Does not check to be sure that it is a valid MwfStreamVersion.
	 * 
	 * @param version
	 * @return int
	 */
	public int compare(MwfStreamVersion version) {
		for (int i=0; i<m_values.length; i++) {
			if (m_values[i] < version.m_values[i])
				return -1;
			else if (m_values[i] > version.m_values[i])
				return 1;
		}
		return 0;
	}

	/**
	 * Gets the MwfStreamVersion in string form.
	 * 
	 * @return String
	 */
	public String GetVersionString() {
		UpdateStringVersion();
		return m_sVersion;
	}

	/**
	 * Gets the Release Major Number of this MwfStreamVersion.
	 * 
	 * @return int
	 */
	public int GetReleaseMajorNumber() {
		return m_values[0];
	}

	/**
	 * Gets the Release Minor Number of this MwfStreamVersion.
	 * 
	 * @return int
	 */
	public int GetReleaseMinorNumber() {
		return m_values[1];
	}
	
	/**
	 * Gets the Phase Major Number of this MwfStreamVersion.
	 * 
	 * @return int
	 */
	public int GetPhaseMajorNumber() {
		return m_values[2];
	}
	
	
	/**
	 * Gets the Phase Minor Number of this MwfStreamVersion.
	 * 
	 * @return int
	 */
	public int GetPhaseMinorNumber() {
		return m_values[3];
	}

	/**
	 * Sets the MwfStreamVersion with the given string.
	 * Throws RuntimeException if unable to parse string.
	 */
	public void SetVersionString(String sNewVersion) {
		// The stored string is kept as given, not normalized, until a setter or GetVersionString
		// rebuilds it from the numbers.
		this.m_sVersion = sNewVersion;
		try {
			parse(sNewVersion);
		} catch (MwfException e) {
			// A bad string becomes an unchecked exception so that constructors do not have to
			// declare MwfException.
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Sets the Release Major Number of this MwfStreamVersion.
	 * 
	 * @return void
	 */
	public void SetReleaseMajorNumber(int value) {
		m_values[0] = value;
		UpdateStringVersion();
	}

	/**
	 * Sets the Release Minor Number of the MwfStreamVersion.
	 * 
	 * @return void
	 */
	public void SetReleaseMinorNumber(int value) {
		m_values[1] = value;
		UpdateStringVersion();
	}

	/**
	 * Sets the Phase Major Number of the MwfStreamVersion.
	 * 
	 * @param value
	 * @return void
	 */
	public void SetPhaseMajorNumber(int value) {
		m_values[2] = value;
		UpdateStringVersion();
	}
	
	
	/**
	 * Sets the Phase Minor Number of the MwfStreamVersion.
	 * 
	 * @return void
	 */
	public void SetPhaseMinorNumber(int value) {
		m_values[3] = value;
		UpdateStringVersion();
	}
	
	/**
	 * Updates the version string with the latest contents of the
	 * version's numeric form.
	 */
	private void UpdateStringVersion() {
		m_sVersion = new StringBuffer().append(Integer.toString(m_values[0]))
									   .append(Res.noXlt("."))
									   .append(Integer.toString(m_values[1]))
									   .append(Res.noXlt("."))
									   .append(Integer.toString(m_values[2]))
									   .append(Res.noXlt("."))
									   .append(Integer.toString(m_values[3])).toString();
	}
	
}
