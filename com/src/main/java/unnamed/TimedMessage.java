/*
 * A ServiceException with code 500 whose message shows whole seconds, so 2500 ms formats as 2.
 */
package unnamed;

public class TimedMessage extends ServiceException
{
  public static final String messageKey = Constants.timedMessageFormat;

  public TimedMessage(long millis, Metadata metadata)
  {
    super(500,
          StringUtil2.format(messageKey, new Long(millis / 1000)),
          metadata);
  }
}
