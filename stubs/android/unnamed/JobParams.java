/* Stand-in for Firebase JobDispatcher's JobParameters (the library is not served): which start of
 * the service the job belongs to. */
package unnamed;

public class JobParams {
    public final int startId;

    public JobParams(int startId) {
        this.startId = startId;
    }
}
