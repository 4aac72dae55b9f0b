/* Stand-in for the app's backend (not served): one operation, named by the envelope's "url". */
package backend;

import java.io.IOException;

public interface Op {
	Reply handle(Req r) throws Fail, IOException;
}
