package unnamed;

/**
 * The app's local database handle, given out by DatabaseProvider. ActivityLocalDataDisplay holds
 * one; its lists are kept by the SQLite helpers.
 */
public class AppDatabase {
}
