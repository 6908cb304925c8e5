/*
 * Chooses, on the main thread, how to act on the connection result from resultSource once
 * lifecycleCallback's flag b is set. Results for which h0 holds launch GoogleApiActivity with
 * their PendingIntent, and codes accepted by g.j go to g.x. Code 18 builds a dialog and hands it
 * to g.s, and every other result goes to lifecycleCallback.n.
 */
package unnamed;

import android.app.Dialog;
import android.app.PendingIntent;

import androidx.annotation.MainThread;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ResolutionRunnable implements Runnable {
        public final cv lifecycleCallback;
        public final bv resultSource;

        public ResolutionRunnable(cv lifecycleCallback,
                                  bv resultSource)
        {
            this.lifecycleCallback = lifecycleCallback;
            this.resultSource = resultSource;
        }

        @MainThread
        @Override
        public final void run() {
            // While b is false nothing happens, and resultSource is not read.
            if (!lifecycleCallback.b)
            {
                return;
            }

            gs connectionResult = resultSource.b();

            if (connectionResult.h0())
            {
                PendingIntent intent = connectionResult.c0();
                lw.j(intent);
                // Uses request code 1, while the g.x branch passes 2.
                lifecycleCallback.a.startActivityForResult(
                        GoogleApiActivity.b(lifecycleCallback.b(), intent, resultSource.a(), false),
                        1
                );
            }
            else if ( lifecycleCallback.g.j(connectionResult.S()) )
            {
                lifecycleCallback.g.x(lifecycleCallback.b(), lifecycleCallback.a, connectionResult.S(), 2, lifecycleCallback);

            }
            else
            {
                if ( connectionResult.S() == 18)
                {
                    Dialog error = js.q(lifecycleCallback.b(), lifecycleCallback);
                    // dv wraps this runnable together with the dialog built for lifecycleCallback.
                    lifecycleCallback.g.s(lifecycleCallback.b().getApplicationContext(), new dv(this, error));
                }
                else
                {
                    // Passes the result on together with resultSource.a().
                    lifecycleCallback.n(connectionResult, resultSource.a());
                }
            }
        }
    }
