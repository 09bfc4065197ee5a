package standin;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test helper: starts the stand-in server on port 0 over a copy of stubs/standin/data, and points
 * the app's endpoint settings at it.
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
        String base = server.baseUrl();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("server_url", base)
                .putString("config_url", base + "/config")
                .putString("registration_url", base + "/register")
                .putString("status_url", base + "/status")
                .putString("upload_url", base + "/upload")
                .putString("ack_url", base + "/ack")
                .putString("request_url", base + "/request")
                .putString("profile_url", base + "/profile")
                .putString("authentication_url", base + "/auth")
                .commit();
        return server;
    }
}
