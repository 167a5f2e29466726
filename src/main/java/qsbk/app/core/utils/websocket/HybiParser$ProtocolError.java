/*
 * An IOException subtype whose message is a protocol-violation reason.
 */
package qsbk.app.core.utils.websocket;

import java.io.IOException;

public class HybiParser$ProtocolError extends IOException
{
	public HybiParser$ProtocolError( String reason )
	{
		super( reason );
	}
}
