/*
 * Answers "enable" with the push token, or null when it could not be had.
 */
package push;

import channel.CallResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TokenResultListener implements OnCompleteListener<String> {
    public final CallResult result;

    public TokenResultListener(CallResult result) {
        this.result = result;
    }

    @Override
    public void onComplete(Task<String> task) {
        result.success(task.isSuccessful() ? task.getResult() : null);
    }
}
