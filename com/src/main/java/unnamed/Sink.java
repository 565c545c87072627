/*
 * Message2 that also accepts a named XmlNode payload with accompanying strings, flags and an id.
 */
package unnamed;

public interface Sink extends Message2 {
    public void accept(String objectName, boolean subTypeArg2, boolean subTypeArg3, XmlNode contents, String packetVersion, String serverName, String policyVersion, short participantId);
}
