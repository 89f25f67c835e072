package standin.shadows;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;

/**
 * Stands in for the host's process of the app: on Android the app runs in a process of its own,
 * and Process.myPid() is that process's id; Robolectric runs it inside the JVM with the id 0, and
 * "kill -15 0" (DzhApplication's exit) would end the whole process group (the build with it).
 * Here the app's process is a child process that lives until it is ended (or the JVM goes, which
 * closes its input), and myPid() answers its id: the app's exit ends that process alone.
 */
@Implements(Process.class)
public class ShadowAppProcess extends ShadowProcess {

    private static java.lang.Process app;

    @Implementation
    protected static synchronized int myPid() {
        if (app == null || !app.isAlive()) {
            try {
                app = new ProcessBuilder("cat").start();
            } catch (IOException e) {
                throw new IllegalStateException("no process for the app", e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(app::destroy));
        }
        return (int) app.pid();
    }

    /** Whether the app's process is ended (the host's view of an app that exited). */
    public static synchronized boolean ended() {
        return app != null && !app.isAlive();
    }
}
