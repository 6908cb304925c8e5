/* Stand-in for Firebase Remote Config's settings (not served): the defaults are all the app uses. */
package unnamed;

public class RemoteConfigSettings {
    public static class Builder {
        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
