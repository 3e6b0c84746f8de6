/*
 * Runs one GameEngine update while holding this runner's own monitor lock.
 */
package unnamed;

final class SyncRunner implements Runnable {
    public final void run() {
        synchronized (this) {
            GameEngine.update();
        }
    }
}
