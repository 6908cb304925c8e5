/*
 * One DatabaseProvider is created lazily on the first getInstance call, synchronized so concurrent
 * first calls share it, and it holds one AppDatabase.
 */
package unnamed;

/**
 * Gives out the one AppDatabase of the app.
 */
public class DatabaseProvider {
    private static DatabaseProvider instance;
    private final AppDatabase database = new AppDatabase();

    public static synchronized DatabaseProvider getInstance() {
        if (instance == null) {
            instance = new DatabaseProvider();
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
