package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.IbarServer;

/** Starts the server replacement on a free port and points the app at it (ibar.base_url). */
public class ServerRule extends ExternalResource {
	public IbarServer server;

	@Override
	protected void before() throws Throwable {
		server = new IbarServer(Paths.get("stubs/server/seed"));
		server.start(0);
		System.setProperty("ibar.base_url", "http://127.0.0.1:" + server.port());
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty("ibar.base_url");
	}

	/** Runs the main looper until cond holds, while background requests get their answers. */
	public static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}
}
