/* Stand-in for Flutter's MethodChannel.Result. */
package reply;

import D3.j;

public interface SuccessCallback extends j {
}
