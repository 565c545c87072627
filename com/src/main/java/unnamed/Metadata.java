/*
 * Holds descriptive fields whose starting values are copied from VersionInfo2 statics, with plain
 * getters and setters. The format is read from VersionInfo2.vendor on each call, and size starts
 * at 0. Setting the path also recomputes the prefix from it.
 */
package unnamed;

public class Metadata extends VersionInfo2
{
	public String title;
	public String author;
	public String path;
	public String prefix;
	public long size = 0;

	public Metadata()
	{
		super();
		this.title = VersionInfo2.suffix;
		this.author = VersionInfo2.platform;
		this.path = VersionInfo2.version;
		this.prefix = VersionInfo2.majorVersion;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAuthor()
	{
		return author;
	}

	public String getPath()
	{
		return path;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public String getFormat()
	{
		return VersionInfo2.vendor;
	}

	public long getSize()
	{
		return size;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public void setPath(String path)
	{
		this.path = path;

		// the prefix ends before the second '.'
		boolean first = true;
		int i = 0;
		for(; i < this.path.length(); i++) {
			if(this.path.charAt(i) == Messages.identity('.')) {
				if(first) {
					first = false;
				} else {
					break;
				}
			}
		}

		// If no second match is found, i ends at the path length and the prefix is the whole path;
		// a null path throws at the length call above.
		this.prefix = this.path.substring(0, i);
	}

	public void setSize(long size)
	{
		this.size = size;
	}

}
