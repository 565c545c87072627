package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*Access to contents of a ByteVector as the given PULL end of byte stream.
 */
public class ByteVectorInputStream extends InputStream {
	public	ByteVectorInputStream(ByteVector v) {
		init(v, 0, v.size());
	}
	public	ByteVectorInputStream(ByteVector v, int offset, int len) {
		// offset equal to size() is allowed and gives an empty stream. len is clipped to the
		// remaining bytes instead of throwing.
		if (offset < 0  ||  offset > v.size()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (len < 0) {
			throw new IllegalArgumentException();
		}
		if (offset + len > v.size()) {
			len = v.size() - offset;
		}
		init(v, offset, offset + len);
	}


	// Returns SIZE of stream remaining (NOT the location of next byte to be read, as
	//  you might expect).  Null stream returns 0 here.
	public int	available() throws IOException {
		return m_end - m_pos;
	}

	public void	close() throws IOException {
		m_byteVector = null;
	}

	// Can be called multiple times, but only most recent readAheadLimit is stored.
	public synchronized void	mark(int readAheadLimit) {
		m_mark = m_pos;
		// Very large readAheadLimit values are capped so that the limit cannot turn negative.
		m_limit = (readAheadLimit > Integer.MAX_VALUE - m_mark) ? Integer.MAX_VALUE : m_mark + readAheadLimit;
	}

	// Convenient to just return true so that caller makes simple attempt to mark/reset.
	public boolean	markSupported() {
		return true;
	}

	// Read & return *unsigned* data.
	public int	read() throws IOException {
		if (m_pos >= m_end) {
			return -1;
		}
		else {
			// The mask turns the signed byte into 0..255 so that -1 stays reserved for end of
			// stream.
			return m_byteVector.getAt(m_pos++) & 0xFF;
		}
	}

	public int	read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	public int	read(byte[] b, int off, int len) throws IOException {
		// [0, len) input params dominate [pos, end) of this stream.
		if (m_pos + len >= m_end) {
			// An empty stream returns -1 even when len is 0.
			if (m_pos == m_end) {
				return -1;  // We're exactly at end.
			}
			else if (m_pos > m_end) {
				throw new IOException();  // We've somehow earlier wandered past end?!
			}
			else {
				len = m_end - m_pos;
			}
		}
		m_byteVector.get(m_pos, b, off, len);
		m_pos += len;
		return len;
	}

	// Return to the marked position and clear the mark.
	public synchronized void	reset() throws IOException {
		// After one reset the mark is cleared and m_limit is -1, so a second reset throws once any
		// byte has been read.
		if (m_pos > m_limit) {                        // Did we lose mark?
			throw new IOException();
		}
		else {
			m_pos = m_mark;
		}
		m_mark = -1;
		m_limit = -1;
	}

	public long	skip(long n) throws IOException {      // Want SIGNED comparison with -0x80000000.
		            int available = m_end - m_pos;
		// Counts larger than available are clipped to the end of stream. A negative n skips nothing.
		if (n <= 0) {
			return 0;
		}
		if (n <= available) {
			m_pos += (int)n;
			return n;
		}
		else {
			if (available >= 0) {
				m_pos = m_end;
				return available;
			}
			else {
				throw new IOException();
			}
		}
	}

	//		---------	 Private (or helper) Interface	 ---------
	private void	init(ByteVector v, int start, int end) {
		m_byteVector = v;
		m_start = start;
		m_end = end;
		m_pos = m_start;
		m_mark = -1;
		m_limit = -1;
	}	

	//		---------	 members	 ---------
	private ByteVector	m_byteVector;
	private int		m_start;				// Start of stream (inclusive).
	private int		m_end;				// One past actual end of stream.
	private int		m_pos;               // Next byte to be returned by read.

	private int		m_mark;              // for mark/reset support
	private int		m_limit;             // for mark/reset support

	//		--------- end members	 ---------

	public static void	main(String[] args) {
		final String TEST_FILE_NAME = Res.noXlt("COM\\autodesk\\util\\ByteVectorInputStream.java");

		try {
			FileInputStream fs = new FileInputStream(TEST_FILE_NAME);         // Reference.
			ByteVectorInputStream bvis = new ByteVectorInputStream(new ByteVector(new FileInputStream(TEST_FILE_NAME)));

			byte[] readBytes = new byte[31];        // Prime, so reads do not line up with page boundaries.
			byte[] bvisBytes = new byte[readBytes.length];
			int readCount;
			while ((readCount = fs.read(readBytes)) != -1) {
				int bvisCount = bvis.read(bvisBytes);
				if (bvisCount != readCount) {
					System.out.println(Res.noXlt("FAILURE: Read count difference."));
					return;
				}
				for (int i = 0; i < readCount; i++) {
					if (readBytes[i] != bvisBytes[i]) {
						System.out.println(Res.noXlt("FAILURE: Different values read"));
						return;
					}
				}
			}
		}
		catch (IOException e) {
			System.out.println(Res.noXlt("FAILURE: IOException"));
			return;
		}

		System.out.println(Res.noXlt("SUCCESS"));
	}
};
