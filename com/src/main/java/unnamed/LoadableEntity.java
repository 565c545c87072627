package unnamed;

/**
 * Base class for named entities read from a DataSource.
 */
public abstract class LoadableEntity implements Cloneable
{
	// Data members
	public String name, description, comment;

	public LoadableEntity()
	{
		// All three text fields start non-null, so they stay non-null unless a setter or a loader
		// assigns null.
		this.name = BackendCodes.literal("");
		this.description = BackendCodes.literal("");
		this.comment = BackendCodes.literal("");
	}

	// Cloning is not supported; always returns null
	public Object clone() {
		// This overrides Object.clone; subclasses that rely on clone receive null.
		return null;
	}

	/**
	 * Get the entity name.
	 * @return the name
	 */
	public String getName()
	{ return name; }

	/**
	 * Specify the entity name.
	 * @param value the name
	 */
	public void setName(String value)
	{ this.name = value; }

	/**
	 * Get the entity description.
	 * @return the description
	 */
	public String getDescription()
	{ return description; }

	/**
	 * Specify the entity description.
	 * @param value the description
	 */
	public void setDescription(String value)
	{ this.description = value; }

	/**
	 * Get the entity comment.
	 * @return the comment
	 */
	public String getComment()
	{ return comment; }

	/**
	 * Specify the entity comment.
	 * @param value the comment
	 */
	public void setComment(String value)
	{ this.comment = value; }

	/**
	 * Load the entity from persistent storage.
	 * @param pElem the element
	 * @param pLabel the entity key
	 * @throws FormatException if the data cannot be read
	 */
	public abstract void load(DataSource pElem, String pLabel) throws FormatException;
}
