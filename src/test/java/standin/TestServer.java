package standin;

import android.content.Context;
import android.preference.PreferenceManager;

import app.camera2.PreferenceHelper;

import com.proveck.belkin.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test helper: starts the stand-in server on port 0 over a copy of stubs/standin/data, and points
 * the app's endpoint settings at it as choosing a server in the app does.
 */
public class TestServer {

    public static StandInServer start(Context context, File folder) throws IOException {
        Path from = new File("stubs/standin/data").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = folder.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        StandInServer server = new StandInServer(0, folder).start();
        // the app's own way to another server: its endpoint defaults rebased on the chosen base
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        PreferenceHelper.updateServerUrls(server.baseUrl(), "Local", context);
        return server;
    }
}
