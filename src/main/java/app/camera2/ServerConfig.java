package app.camera2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SERVER_URLS and SERVER_ZONES are parallel, index i of one matching index i of the other, so
 * edit both together; so are serverUrls and serverNames.
 */
public class ServerConfig extends CountryUtils {

    public static final ArrayList<String> SERVER_URLS;
    public static final ArrayList<String> SERVER_ZONES;

    static {
        // results are not used
        Arrays.asList(4,4,3,3,4);
        Arrays.asList(2,2,3,3,4);
    }

    static {
        SERVER_URLS = new ArrayList<String>()
        {
            {
                add("https://eu.tracehost.example");
                add("https://ap.tracehost.example");
                add("https://999999.verifyhost.example");
                add("https://123456.verifyhost.example");
                add("https://sbc.tracehost.example");
                add("https://dev01.tracehost.example");
            }
        };
    }

    static {
        SERVER_ZONES = new ArrayList<String>()
        {
            {
                add("EU");
                add("Asia & Pacific");
                add("TEST 999999");
                add("TEST 123456");
                add("SBC TEST SERVER");
                add("Dev 01 Server");
            }
        };
    }

    /**
     * The servers offered for choice. Both start as null and the screens that show them create
     * them with the default server; check before use.
     */
    public static ArrayList<String> serverUrls = null;
    public static ArrayList<String> serverNames = null;

    public static String defaultServerName = "Default server";
    public static String defaultServerUrl = "https://610320.verifyhost.example";

    public ServerConfig() {
        super();
    }

}
