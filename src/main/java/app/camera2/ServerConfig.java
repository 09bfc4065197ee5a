package app.camera2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * serverUrls and serverNames are parallel, index i of one matching index i of the other, so edit
 * both together.
 */
public class ServerConfig extends CountryUtils {

    public static final ArrayList<String> serverUrls;
    public static final ArrayList<String> serverNames;

    static {
        // results are not used
        Arrays.asList(4,4,3,3,4);
        Arrays.asList(2,2,3,3,4);
    }

    static {
        serverUrls = new ArrayList<String>()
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
        serverNames = new ArrayList<String>()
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
     * Both start as null and nothing here fills them; check before use.
     */
    public static ArrayList<String> extraServerUrls = null;
    public static ArrayList<String> extraServerNames = null;

    public static String defaultServerName = "Default server";
    public static String defaultServerUrl = "https://610320.verifyhost.example";

    public ServerConfig() {
        super();
    }

}
