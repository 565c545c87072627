package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import java.text.MessageFormat;

/**
 * Looks for an <Error>, <Warning> or <Note> element at the start of a server reply in MDF text
 * and builds the title and message to show for it.
 */
public class ServerErrorHandler
{
    /**
     * A reply counts as a message only if its trimmed first line starts with one of these tags in
     * angle brackets; the match is case-sensitive and the first matching tag wins.
     */
    private static final String[] TAGS = { Res.noXlt("Error"), Res.noXlt("Warning"), Res.noXlt("Note") };
    private static final int MAX_LINE = 4096;

    private TextMDF m_mdf;

    public ServerErrorHandler( TextMDF mdf )
    {
        m_mdf = mdf;
    }

    /**
     * Only the first line is looked at, so a binary reply is never scanned. On success,
     * messageAndTitle[0] holds the title and [1] the message, in the order the error windows
     * take them; with bHtml the message is an HTML page.
     */
    public boolean detectErrorMessage( String[] messageAndTitle, boolean bHtml )
    {
        // messageAndTitle must hold at least two elements. It is left untouched when false is
        // returned, including when the reply is empty.
        String line = m_mdf.readLine( MAX_LINE );
        if ( line == null )
            return false;
        line = line.trim();
        for ( int i = 0; i < TAGS.length; i++ ) {
            String open = Res.noXlt("<") + TAGS[i] + Res.noXlt(">");
            if ( !line.startsWith( open ) )
                continue;
            // The element may run over several lines up to its closing tag or the end of the reply.
            String close = Res.noXlt("</") + TAGS[i] + Res.noXlt(">");
            StringBuffer text = new StringBuffer( line.substring( open.length() ) );
            String next;
            // Without a closing tag, every remaining line of the reply goes into the message.
            while ( text.toString().indexOf( close ) < 0 && (next = m_mdf.readLine( MAX_LINE )) != null )
                text.append( '\n' ).append( next );
            int end = text.toString().indexOf( close );
            // For example "<Error> Disk full </Error>" gives the message "Disk full".
            String msg = (end < 0 ? text.toString() : text.substring( 0, end )).trim();

            String content = MessageFormat.format( Res.IDS_MGS_ERROR_MESSAGE_BOX_CONTENT,
                new Object[] { msg, Res.IDS_MGS_ERROR_MESSAGE_THE_SYSTEM_ADMINISTRATOR } );
            messageAndTitle[0] = Res.IDS_MGS_ERROR_MESSAGE_BOX_DEFAULT_TITLE;
            if ( bHtml ) {
                StringBuffer html = new StringBuffer( Res.noXlt("<html><body>") );
                int from = 0, nl;
                // Each newline in the formatted content becomes a break, so "a", newline, "b" is
                // sent as <html><body>a<br>b</body></html>.
                while ( (nl = content.indexOf( '\n', from )) >= 0 ) {
                    html.append( content.substring( from, nl ) ).append( Res.noXlt("<br>") );
                    from = nl + 1;
                }
                html.append( content.substring( from ) ).append( Res.noXlt("</body></html>") );
                messageAndTitle[1] = html.toString();
            } else
                messageAndTitle[1] = content;
            return true;
        }
        return false;
    }
}
