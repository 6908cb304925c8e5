/*
 * Shows the activity_full_statements layout after the SessionManager check and reads the "title"
 * and "link" extras from the launching intent.
 */
package dev.arg.tribintang.goffi.logistik;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

public class ActivityFullStatements extends AppCompatActivity {
    private SessionManager sessionManager = new SessionManager();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_statements);

        sessionManager.pemeriksaanPakSatpam(this);

        // getExtras is null when the intent carries no extras, so the launcher has to supply them
        // for the reads below.
        Bundle b = getIntent().getExtras();

        String title = b.getString("title");
        String link = b.getString("link");


    }
}
