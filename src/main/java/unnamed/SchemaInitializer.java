/*
 * Singleton migration step that runs SchemaUtil.initialize on the database it is handed;
 * getInstance returns the shared INSTANCE.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SchemaInitializer implements SchemaUtil.MigrationStep {
    public static final SchemaInitializer INSTANCE = new SchemaInitializer();

    public static SchemaUtil.MigrationStep getInstance() {
        return INSTANCE;
    }

    @Override // unnamed.SchemaUtil.MigrationStep
    public void migrate(SQLiteDatabase database) {
        SchemaUtil.initialize(database);
    }
}
