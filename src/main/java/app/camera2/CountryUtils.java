package app.camera2;

import android.content.Context;
import android.content.res.Resources;

import com.proveck.belkin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryUtils {

    public static final List<Integer> pattern1 = Arrays.asList(4,4,3,3,4); // pattern for code 451
    public static final List<Integer> pattern2 = Arrays.asList(2,2,1,2,2); // pattern for code 451
    public static final List<Integer> pattern3 = Arrays.asList(2,2,3,3,4); // pattern for code 569

    /**
     * Lists the patterns kept for each code; 451 has two, 569 has one.
     */
    public static final Map<Integer, List<List<Integer>>> patternsByCode = new HashMap<Integer, List<List<Integer>>>() {
        {
            put(451, Arrays.asList(pattern1, pattern2));
            put(569, Arrays.asList(pattern3));
        }
    };

    /**
     * Display names of all ISO countries in the default locale, sorted. The prompt is inserted
     * after sorting so it always sits at index 0.
     */
    public static ArrayList<String> getCountryNames(Context context) {
        ArrayList<String> names = new ArrayList();
        String[] countries = Locale.getISOCountries();
        int count = countries.length;

        for(int i = 0; i < count; ++i) {
            String country = countries[i];
            Locale locale = new Locale("", country);
            names.add(locale.getDisplayCountry());
        }

        Collections.sort(names);
        names.add(0, context.getResources().getString(R.string.country_prompt));
        return names;
    }

    /**
     * Index of an exact match in language_arrays, or 0 when none matches, so a miss looks like the
     * first entry.
     */
    public static int indexOfLanguage(Resources res, String shortName) {
        String[] languageNames = res.getStringArray(R.array.language_arrays);
        int result = 0;

        for(int i = 0; i < languageNames.length; ++i) {
            if(languageNames[i].compareTo(shortName) == 0) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Rebuilds the whole list on each call. Index 0 is the prompt, so 0 also means not found.
     */
    public static int indexOfCountryName(Context context, String countryName) {
        ArrayList<String> countries = getCountryNames(context);
        int result = 0;

        for(int i = 0; i < countries.size(); ++i) {
            if(countries.get(i).compareTo(countryName) == 0) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Two-letter code whose display name in the default locale matches exactly; null for a null or
     * unmatched name.
     */
    public static String countryCodeFromName(String name) {
        if(name == null) {
            return null;
        } else {
            String[] isoNames = Locale.getISOCountries();

            for(int i = 0; i < isoNames.length; ++i) {
                Locale next = new Locale("", isoNames[i]);
                if(next.getDisplayCountry().compareTo(name) == 0) {
                    return next.getCountry();
                }
            }

            return null;
        }
    }
}
