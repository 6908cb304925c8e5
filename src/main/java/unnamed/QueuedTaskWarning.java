/*
 * When a() runs, passes a fixed queued-tasks message down owner's chain of calls.
 */
package unnamed;

public final class QueuedTaskWarning extends wn0 {
        public final tw0 owner;

        public QueuedTaskWarning(tw0 owner, xt0 source) {
            super(source);
            this.owner = owner;
        }

        @Override
        public final void a() {
            owner.a.a().r().a("Tasks have been queued for a long time");
        }
    }
