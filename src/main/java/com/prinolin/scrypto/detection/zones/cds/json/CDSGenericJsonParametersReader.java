package com.prinolin.scrypto.detection.zones.cds.json;

import com.google.gson.Gson;

import com.prinolin.scrypto.detection.zones.cds.json.generic.ParametersDTO;
import com.prinolin.scrypto.detection.zones.cds.json.generic.VersionItemDTO;
import com.prinolin.scrypto.detection.zones.cds.json.v1.ParametersDTOv1;
import com.prinolin.scrypto.detection.zones.cds.json.v1.VersionItemDTOv1;

import java.util.ArrayList;

/**
 * Static helpers that map parameter JSON with Gson. They create a new Gson per call and keep no
 * state.
 */
public class CDSGenericJsonParametersReader {

    public static final String TAG = "CDSGenericJsonParametersReader";

    /**
     * Creates a Json String for the DTO parameter object
     * @param parameters Parameters DTO object
     * @return String with the parsed json
     */
    public static String createV1JsonParameters( ParametersDTOv1 parameters ){

        Gson jsonMapper = new Gson();
        return jsonMapper.toJson(parameters);

    }

    /**
     * Verify if the given jsonParameters contains an item for a specific version
     *
     * @param version version to look for
     * @param jsonParameters json parameters string
     * @return true if is a valid json for that version or false in another case
     */
    public static boolean isJsonParsable(String version, String jsonParameters) {

        // False for null or empty input, for JSON that fails to parse, and when no item matches.
        boolean isValid = false;
        if (jsonParameters != null && !jsonParameters.isEmpty()) {
            try {
                Gson jsonMapper = new Gson();
                ParametersDTO parameters = jsonMapper.fromJson(jsonParameters, ParametersDTO.class);
                if (parameters != null) {
                    // A missing "parameters" key leaves this null. The loop then throws, the catch
                    // below swallows it, and the result is false.
                    ArrayList<VersionItemDTO> values = parameters.getVersionItems();
                    for(VersionItemDTO currentItem: values) {
                        // The first item whose version compares equal wins. An item without a
                        // version throws, and the catch makes that false too.
                        if (currentItem.getVersion().compareTo(version) == 0) {
                            isValid = true;
                            break;
                        }
                    }
                }
            } catch (Throwable ignoredException) {
                // Ignore valid exception because is a fact that will occurs when the current json
                // is not parsable as it is
            }
        }
        return isValid;
    }

    /**
     * Returns the first item with version "1.0". Returns null for empty, unparsable or
     * non-matching input, with the same handling as above.
     */
    public static VersionItemDTOv1 parseV1JsonParameters(String jsonParameters) {
        VersionItemDTOv1 result = null;
        if (jsonParameters != null && !jsonParameters.isEmpty()) {
            try {
                Gson jsonMapper = new Gson();
                ParametersDTOv1 parameters = jsonMapper.fromJson(jsonParameters, ParametersDTOv1.class);
                if (parameters != null) {
                    ArrayList<VersionItemDTOv1> values = parameters.getVersionItems();
                    for(VersionItemDTOv1 currentItem: values) {
                        if (currentItem.getVersion().compareTo("1.0") == 0) {
                            result = currentItem;
                            break;
                        }
                    }
                }
            } catch (Throwable detectedException) {
                // Ignore valid exception because is a fact that will occurs when the current json
                // is not parsable as it is
            }
        }
        return result;
    }
}
