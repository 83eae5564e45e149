/* Stand-in for the payment SDK's runner of its AsyncTasks. */
package pay.util;

import android.os.AsyncTask;

public class TaskRunner {

    public static void execute(AsyncTask task) {
        task.execute();
    }
}
