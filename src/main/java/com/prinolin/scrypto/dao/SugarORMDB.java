/*
 * Persists and reads the app's products, zone definitions, code combinations, user responses and
 * scan results through ORM record classes, converting between those rows and the app.model objects
 * used elsewhere. Product pictures, overlays and zone descriptor files are written as files in a
 * private "IMG" directory obtained from the Android context, and the rows keep only the file
 * names, so insert methods write bytes and select methods decode them back. Zone definitions own
 * three kinds of child rows (video preview detection, still detection, device configuration)
 * linked by the zone definition's row id, and product deletion removes those children before the
 * zone definitions and the product. Result rows carry a status: 0 is what selectResults and
 * getResultsToSend pick up, updateResult with 1 stamps a send time, and updateNotSentResultState
 * returns timed-out status-1 rows to 0. History and statistics queries skip results whose product
 * row no longer exists and results flagged as deleted.
 */
package com.prinolin.scrypto.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.scan.CombinationEvaluator;
import app.model.LicenseInfo;
import app.model.DeviceConfig;
import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneEntry;
import app.model.ZoneParams;
import app.model.ResultInfo;
import app.model.ZoneCoefficients;
import app.model.ZoneSettings;
import app.model.VideoPreviewDetection2;
import app.model.ZoneDefinition2;
import app.model.ZoneResult;
import app.model.ZoneType;
import com.google.zxing.BarcodeFormat;

import com.prinolin.scrypto.dao.model.CodeCombination;
import com.prinolin.scrypto.dao.model.CodeTuple;
import com.prinolin.scrypto.dao.model.DeviceConfiguration;
import com.prinolin.scrypto.dao.model.Product;
import com.prinolin.scrypto.dao.model.Result;
import com.prinolin.scrypto.dao.model.ResultZone;
import com.prinolin.scrypto.dao.model.StillDetection;
import com.prinolin.scrypto.dao.model.UserResponse;
import com.prinolin.scrypto.dao.model.VideoPreviewDetection;
import com.prinolin.scrypto.dao.model.ZoneDefinition;
import com.prinolin.scrypto.model.StatisticsOnResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Database access object behind DBInterface; it holds no cached data, so every call queries or
 * writes the ORM tables directly.
 */
public class SugarORMDB implements DBInterface{


    public static final String TAG = "SugarORMDB";

    /**
     * Supplies the private image directory through getFileNamePath, so every image or descriptor
     * file read and write depends on it.
     */
    public Context context;

    public final boolean storeImageInsideDatabase = false;

    public SugarORMDB(Context context) {
        this.context = context;
    }

    @Override
    public Map<Integer, ZoneData> getProducts() {
        // TreeMap keeps the summaries in ascending product id order; a later row with the same
        // product id replaces an earlier one.
        Map<Integer, ZoneData> prodOverview = new TreeMap<>();
        List<Product> products = Product.listAll(Product.class);
        for (Product p : products) {
            // The version column is narrowed to int for the summary.
            ZoneData ready = new ZoneData(p.getProductID(), p.getCompany(), p.getName(), p.getUpdated(), p.getVersion().intValue());
            prodOverview.put(p.getProductID(), ready);
        }

        return prodOverview;
    }

    /**
     * Returns all pictures in the database
     * Only a single database query will take place to get all pictures.
     * @param inSampleSize
     * @return
     */
    @Override
    public Map<Integer, Bitmap> getPictures(int inSampleSize) {

        Map<Integer, Bitmap> result = new TreeMap<>();

        List<Product> products = Product.listAll(Product.class);

        // Each product still triggers its own file decode, so the cost grows with the number of
        // products even though the row query is single.
        for (Product p : products) {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inSampleSize = inSampleSize;
            String imageURLRelativePath = p.getImageURL();
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // so such products map to null rather than being left out; inSampleSize 4 yields a
            // bitmap a quarter as wide and a quarter as high.
            Bitmap imgLoad = BitmapFactory.decodeFile(getFileNamePath(imageURLRelativePath).getAbsolutePath(), ops);
            result.put(p.getProductID(), imgLoad);
        }

        return result;
    }

    /**
     * Get the product, description, image, overlay, and all recognition zones.
     *
     * @param productId
     * @return
     */
    @Override
    public ZoneData getProductDefinitionZonesAndOverlay(int productId, int sample) {

        // Stays null-free only if a product row is found; when the query is empty the method
        // returns null instead of this empty object.
        ZoneData ready = new ZoneData(productId);

        // define the product id and go
        List<Product> p = Product.find(Product.class, "product_id = ?", String.valueOf(productId));
        if (p.isEmpty()) {
            // no productId found
            ready = null;
        } else {
            // Fields are copied with the same crossed mapping insertProduct uses: company into
            // name, company id into size and product name into description.
            ready.name = p.get(0).getCompany();
            ready.size = p.get(0).getCompanyId();
            ready.description = p.get(0).getName();
            ready.date = p.get(0).getUpdated();


            //Just the image relative path
            String mImageURL = p.get(0).getImageURL();

            // Do this if you want to OPTIMIZE the image size for reduce the required memory.
            BitmapFactory.Options ops = new BitmapFactory.Options();
            // The same options decode both the preview and the overlay, so sample 2 halves the
            // width and height of both images.
            ops.inSampleSize = sample;

            Bitmap imgLoad = BitmapFactory.decodeFile(getFileNamePath(mImageURL).getAbsolutePath(), ops);


            ready.preview = imgLoad;


            String mOverleyURL = p.get(0).getOverlayURL();
            // The overlay is optional; with no stored overlay name the thumbnail keeps whatever
            // the ZoneData constructor set.
            if (mOverleyURL != null) {
                Bitmap thumbnailImg = BitmapFactory.decodeFile(getFileNamePath(mOverleyURL).getAbsolutePath(), ops);
                ready.thumbnail = thumbnailImg;
            }

            // Zones come with their detection settings attached, which needs three extra queries
            // per zone inside selectZoneDefinitionByProduct.
            Map<Integer, ZoneDefinition2> zd = selectZoneDefinitionByProduct(productId);
            ready.zones = zd;
            return ready;

        }



        return ready;
    }

    /**
     * Resolves a stored relative name such as "42_PRODUCT_IMG.png" inside the app-private "IMG"
     * directory; getDir creates that directory when missing and mkdirs is a second guard before
     * the path is used.
     */
    private File getFileNamePath(String filename) {
        File dir = context.getDir("IMG", Context.MODE_PRIVATE);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, filename);
        return file;
    }

    /**
     * Map from zone definition to settings. Zone definition id will be returned.
     *
     * @param productId
     * @return
     */
    @Override
    public Map<Integer, ZoneDefinition2> selectZoneDefinitionByProduct(int productId) {
        // Keyed by zoneDefinitionID in ascending order, so two rows sharing a zone definition id
        // leave only the last one.
        Map<Integer, ZoneDefinition2> zones = new TreeMap<>();
        List<ZoneDefinition> zoneDefinitions = ZoneDefinition.find(ZoneDefinition.class, "product_id = ?", String.valueOf(productId));

        for (ZoneDefinition zoneDef : zoneDefinitions) {
            // Descriptor bytes are null both when no filename is stored and when
            // loadFileFromStream cannot open the file.
            ZoneDefinition2 z = new ZoneDefinition2(
                    zoneDef.getZoneDefinitionID(),
                    zoneDef.getName(), zoneDef.getType(), ZoneType.fromValue(zoneDef.getZoneType()),
                    zoneDef.getFilename() != null ? loadFileFromStream(zoneDef.getFilename()) : null,
                    zoneDef.getJsonParameter(),
                    zoneDef.getZoneCoordinates(),
                    zoneDef.getProductSelection(),
                    productId,
                    zoneDef.getUrl());

            // Child rows reference the zone definition's database row id from getId, not its
            // zoneDefinitionID; only the first matching row of each kind is used and a missing
            // child leaves the field unset.
            List<VideoPreviewDetection> videoPreviewDetectionList = VideoPreviewDetection.find(VideoPreviewDetection.class,
                    "ZONE_DEFINITION = ?", String.valueOf(zoneDef.getId()));
            if(videoPreviewDetectionList != null && !videoPreviewDetectionList.isEmpty()) {
                VideoPreviewDetection vpd = videoPreviewDetectionList.get(0);
                z.videoPreviewDetection = new VideoPreviewDetection2(
                        vpd.getHeightRatio(),
                        vpd.getHeightRatioAllowedPrct(),
                        vpd.getAllowedAngleDegrees(),
                        vpd.getPositionAllowedHeightPrctStart(),
                        vpd.getPositionAllowedHeightPrctEnd(),
                        vpd.getPositionAllowedWidthPrctStart(),
                        vpd.getPositionAllowedWidthPrctEnd()
                );
            }

            List<StillDetection> stillDetectionList = StillDetection.find(StillDetection.class, "ZONE_DEFINITION = ?", String.valueOf(zoneDef.getId()));
            if(stillDetectionList != null && !stillDetectionList.isEmpty()) {
                StillDetection ss = stillDetectionList.get(0);
                ZoneCoefficients zc = new ZoneCoefficients(ss.getShiftThresholdA(),
                        ss.getShiftThresholdB(),
                        ss.getQualityCheck(),
                        ss.getRedWeight(),
                        ss.getGreenWeight(),
                        ss.getBlueWeight());
                z.zoneCoefficients =zc;
            }
            List<DeviceConfiguration> deviceConfigurationList = DeviceConfiguration.find(DeviceConfiguration.class, "ZONE_DEFINITION = ?", String.valueOf(zoneDef.getId()));
            if(deviceConfigurationList != null && !deviceConfigurationList.isEmpty()) {
                DeviceConfiguration deviceConfiguration = deviceConfigurationList.get(0);

                // A device configuration row without JSON is ignored, so the zone ends up without
                // a device configuration just as if no row existed.
                if(deviceConfiguration.getMapDeviceJSON()!=null) {
                    z.deviceConfiguration = new DeviceConfig(deviceConfiguration.getMapDeviceJSON());
                }
            }

            zones.put(zoneDef.getZoneDefinitionID(), z);
        }

        return zones;
    }

    /**
     * Returns the code combinations selected by the given query and its parameters.
     *
     * @param sqlQuery
     * @return
     */
    @Override
    public List<CodeCombination> selectCodeCombinationsBySqlQuery(CombinationEvaluator.SqlQuery sqlQuery) {
        // Positional parameters are passed as an array; when the query carries no parameter list
        // the array stays null, so the query text must then contain no ? placeholders.
        String[] parametersArray = null;
        if(sqlQuery.parameters!=null) {
            parametersArray = sqlQuery.parameters.toArray(new String[sqlQuery.parameters.size()]);
        }
        List<CodeCombination> codeCombinationList = CodeCombination.findWithQuery(CodeCombination.class, sqlQuery.query, parametersArray);
        return codeCombinationList;
    }

    /**
     * Returns all objects for the given product id.
     *
     * @param productId
     * @return
     */
    @Override
    public List<LicenseInfo> selectCodeCombinationsByProduct(int productId) {
        // Groups tuples by their combination id so every tuple of one combination lands in the
        // same LicenseInfo zoneMap, while result keeps the order in which combinations were first
        // seen.
        Map<Integer, LicenseInfo> licenceInfos = new HashMap<>();

        List<LicenseInfo> result = new ArrayList<>();

        // generate the requested object
        List<CodeCombination> cc = CodeCombination.find(CodeCombination.class, "product_id = ?", String.valueOf(productId));

        for (CodeCombination c : cc) {
            // Tuples are matched on the combination's row id, which equals combinationID for rows
            // written by insertCodeCombination because it copies the row id into that column; a
            // combination with no tuples produces no LicenseInfo.
            List<CodeTuple> ct = CodeTuple.find(CodeTuple.class, "combination_id = ?", String.valueOf(c.getId()));

            // add a codeTuple to the right Object
            for (CodeTuple t : ct) {
                int codeCombId = t.getCombinationID();
                int definition = t.getZoneDefinitionID();


                int zoneDefinitionID = definition;
                // The combination row id is passed to LicenseInfo in two positions and as the
                // entry's second value, while the method's productId fills the product slot.
                int prodID = c.getId().intValue();
                String dataText = t.getDataText();

                ZoneEntry mzoneEntry = new ZoneEntry(zoneDefinitionID, prodID, dataText);

                if(!licenceInfos.containsKey(codeCombId)) {
                    TreeMap<Integer, ZoneEntry> zoneMap = new TreeMap<>();
                    zoneMap.put(zoneDefinitionID, mzoneEntry);

                    // Activation and expiration dates equal to the epoch (0 ms) stand for no date
                    // and come back as null; any other date is passed through unchanged.
                    LicenseInfo myList = new LicenseInfo(prodID, c.getUpdated(),
                            c.getActivationDate().compareTo(new Date(0))==0 ?null :c.getActivationDate(),
                            c.getExpirationDate().compareTo(new Date(0))==0 ?null :c.getExpirationDate(),
                            c.getResponseID(), productId, prodID, c.getServerID()+"", zoneMap);

                    licenceInfos.put(codeCombId, myList);
                    result.add(myList);
                } else {
                    LicenseInfo zoneList = licenceInfos.get(codeCombId);
                    zoneList.zoneMap.put(zoneDefinitionID, mzoneEntry);
                }
            }
        }

        return result;
    }

    @Override
    public LicenseInfo selectCodeCombination(long productID, int combinationID) {
        /*select the code combination and assign the associated code tuples */
        CodeCombination c = CodeCombination.findById(CodeCombination.class, Long.valueOf(productID));

        List<LicenseInfo> mylist = new ArrayList<>();

        // code combination and valid
        if (c != null) {
            Map<Integer, LicenseInfo> licenceInfos = new HashMap<>();

            List<CodeTuple> ct = CodeTuple.find(CodeTuple.class, "combination_id = ?", String.valueOf(combinationID));

            // Every tuple found shares the queried combinationID, so at most one LicenseInfo is
            // built and mylist holds zero or one entry.
            for (CodeTuple t : ct) {

                int codeCombId = t.getCombinationID();
                int definition = t.getZoneDefinitionID();

                int zoneDefinitionID = definition;
                String dataText = t.getDataText();

                ZoneEntry mzoneEntry = new ZoneEntry(zoneDefinitionID, combinationID, dataText);

                if(!licenceInfos.containsKey(codeCombId)) {
                    TreeMap<Integer, ZoneEntry> zoneMap = new TreeMap<>();
                    zoneMap.put(zoneDefinitionID, mzoneEntry);

                    LicenseInfo myList = new LicenseInfo((int) productID, c.getUpdated(),
                            c.getActivationDate().compareTo(new Date(0))==0 ?null :c.getActivationDate(),
                            c.getExpirationDate().compareTo(new Date(0))==0 ?null :c.getExpirationDate(),
                            c.getResponseID(), c.getProductID(), combinationID, c.getServerID()+"", zoneMap);

                    licenceInfos.put(codeCombId, myList);
                    mylist.add(myList);
                } else {
                    LicenseInfo zoneList = licenceInfos.get(codeCombId);
                    zoneList.zoneMap.put(zoneDefinitionID, mzoneEntry);
                }
            }

            // When the combination row exists but no tuple matches, mylist is empty and get(0)
            // throws IndexOutOfBoundsException; a missing row returns null.
            return mylist.get(0);
        }

        return null;
    }

    /**
     * select all associated responces for product
     *
     * @param type
     * @param productId
     */
    @Override
    public ZoneSettings selectResponse(int type, int productId) {
        // Both filters must match; only the first matching row is converted and null is returned
        // when none match.
        List<UserResponse> r = UserResponse.find(UserResponse.class, "type = ? and product_id = ?", String.valueOf(type), String.valueOf(productId));
        ZoneSettings ready = null;
        if (r.isEmpty()) {
            // no productId found
        } else {
            ready = new ZoneSettings(r.get(0).getId().intValue(),
                    r.get(0).getType(),
                    r.get(0).getText(),
                    r.get(0).getUrl(),
                    r.get(0).getProductId(),
                    r.get(0).isImageUploadEnabled(),
                    r.get(0).getJpegQuality());
        }

        return ready;
    }

    /**
     * Select all record where status is not set.
     *
     * @param numberOfItems
     * maximum number of items to be retutrned.
     * If null, all elements will be retrieved
     */
    @Override
    public List<ZoneConfig> selectResults(Integer numberOfItems) {
        List<ZoneConfig> all_results = new ArrayList<>();
        List<Result> r = null;

        // A null limit fetches every status-0 row; otherwise the value becomes the query LIMIT, so
        // 20 returns at most 20 rows in the order the database yields, since no ordering is given.
        if (numberOfItems == null) {
            r = Result.find(Result.class, "status = ?", "0");
        } else {
            r = Result.find(Result.class, "status = ?", new String[]{"0"}, null, null, String.valueOf(numberOfItems));
        }

        for (Result result : r) {

            // Zone results are keyed by zoneDefinitionID, so two rows for the same zone keep only
            // the last.
            List<ResultZone> zt = ResultZone.find(ResultZone.class, "result_id = ?", String.valueOf(result.getId()));
            //associate all events towards the right result field.

            TreeMap<Integer, ZoneResult> zoneResults = new TreeMap<>();

            for (ResultZone z : zt) {
                ZoneResult res = new ZoneResult(z.getZoneDefinitionID(), z.getResultValue(), z.getDebugInfo());

                zoneResults.put(z.getZoneDefinitionID(), res);
            }


            ZoneParams zoneDB = new ZoneParams(result.getResultCode(),
                    result.getResultMsg(),
                    result.getResultURL(),
                    result.getCodeCombinationIDStr(),
                    result.getComment(),
                    result.getTimestamp(),
                    zoneResults);

            // Set the Object ID in the database
            zoneDB.type = result.getId().intValue();

            ZoneConfig modeZone = new ZoneConfig( result.getLatitude(),
                    result.getLongitude(),
                    result.getProductID(),
                    result.getSoftwareVersionID(),
                    result.getSoftwareVersionName(),
                    zoneDB, result.getImageName());

            all_results.add(modeZone);
        }

        return all_results;
    }

    /**
     * Insert the result and its zone results.
     *
     * @param zoneConfig
     * @return the id of the stored result
     */
    @Override
    public long insertStatResult(ZoneConfig zoneConfig) {
        ZoneParams zoneParams = zoneConfig.params;
        ZoneData product = zoneConfig.zoneData;

        // The zone name, position, code combination id string and optional product description are
        // all copied onto one Result row.
        Result result = new Result(zoneConfig.productId, zoneConfig.zoneName, "process",
                zoneParams.updated, zoneConfig.latitude, zoneConfig.longitude,
                1, zoneParams.zoneType, zoneConfig.zoneId, product.size,
                zoneParams.status, zoneParams.id, zoneParams.title, zoneParams.url,
                false, zoneConfig.zoneData != null ? zoneConfig.zoneData.description : null, 0);

        if (zoneConfig.label != null) {
            result.setImageName(zoneConfig.label);
        }

        // Saving first generates the row id that each ResultZone row below must reference.
        result.save();

        long resultId = result.getId();

        // With a null zoneResults map only the Result row is written.
        if (zoneParams.zoneResults != null) {
            for (ZoneResult zoneResult : zoneParams.zoneResults.values()) {
                new ResultZone((int) resultId, zoneResult.id, zoneResult.name, zoneResult.description).save();
            }
        }

        return resultId;
    }

    /**
     * Insert the product and save its image and overlay.
     * @param zoneData
     * @param imageBuff The byte of the product image
     * @param BuffZoneLocalFile The byte of the overlay image.
     */
    @Override
    public boolean insertProduct(ZoneData zoneData, ByteArrayOutputStream imageBuff, ByteArrayOutputStream BuffZoneLocalFile) {
        // Each file write is AND-combined into OK; the product row is saved whatever the write
        // results, and false only reports that at least one file could not be written.
        boolean OK = true;

        Product p = new Product();



        p.setProductID(zoneData.id);
        p.setTitle(null);

        // Mirrors the crossed mapping read back by getProductDefinitionZonesAndOverlay:
        // description into name, name into company, size into company id.
        p.setName(zoneData.description);
        p.setVersion(zoneData.priority);

        p.setCompany(zoneData.name);
        p.setCompanyId(zoneData.size);

        p.setImageType(zoneData.tag);
        p.setStatus(zoneData.label);
        p.setUpdated(zoneData.date);

        if (imageBuff != null) {
                // For id 42 and tag "image/png" the name is "42_PRODUCT_IMG.png"; only this
                // relative name is stored, and inserting the same id again overwrites the same
                // file.
                String filename = zoneData.id + "_PRODUCT_IMG." + getPictureExtension(zoneData.tag);

                String relativeImagePath = filename;


                p.setImageURL(relativeImagePath);
                OK &= saveStreamToFile(filename, imageBuff);
        }

        //Local image in ZoneData format is the Overlay_IMG
        if (BuffZoneLocalFile != null) {
                // The overlay extension comes from zoneData.type, not from tag, so the two images
                // may get different extensions.
                String filenameOverlay = zoneData.id + "_OVERLAY_IMG." + getPictureExtension(zoneData.type);

                String relativeImagePath = filenameOverlay;

                p.setOverlayURL(relativeImagePath);
                OK &= saveStreamToFile(filenameOverlay, BuffZoneLocalFile);
        }
        p.save();
        return OK;
    }

    /**
     * Maps a MIME type to a file extension; null and unrecognised types fall back to jpg, so
     * "image/gif" yields "jpg".
     */
    private String getPictureExtension(String type) {
        String extension = "jpg";
        if(type == null) {
            return extension;
        }
        switch (type) {
            case "image/jpeg" :
                extension = "jpg";  break;
            case "image/png" :
                extension = "png"; break;
            case "application/json" :
                extension = "json"; break;
            default :
                extension = "jpg"; break;
        }

        return extension;
    }

    /**
     * Save a stream to an image. Return true for success.
     *  Save a stream an stores the filename with path relative to the product.img_URL field
     * @param filename
     * @param stream
     * @return true for success
     */

    private boolean saveStreamToFile(String filename, ByteArrayOutputStream stream) {
        // Opening a FileOutputStream truncates any existing file of that name; false is returned
        // when the file cannot be opened or the write fails, true otherwise.
        boolean OK = true;
        File file = getFileNamePath(filename);
        FileOutputStream outputStream;

        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            stream.writeTo(outputStream);
        } catch (IOException e) {
            return  false;
        }
        return OK;
    }
    /**
     * Loads the content of a file with the path relative to the image directory.
     * @param filename
     * @return the file content, or null on failure
     */
    private byte[] loadFileFromStream(String filename) {

        File file = getFileNamePath(filename);

        InputStream inputStream;
        // The buffer is sized from the file length before opening; a missing file has length 0,
        // the open then fails and null is returned; the bytes are filled by one read call.
        byte[] bytes= new byte[(int) file.length()];
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            inputStream.read(bytes);
        } catch (IOException e) {
            return  null;
        }
        return bytes;
    }

    /**
     *
     * @param response
     */
    @Override
    public boolean insertResponse(ZoneSettings response) {

        // The fourth constructor argument is fixed at 0 for every stored response, and the method
        // reports true regardless of what save does.
        UserResponse r = new UserResponse(response.id,
                response.name, response.value,
                0,
                response.count, response.enabled, response.order);

        r.save();

        return true;
    }

    /**
     * Insert the responses of all products. Products without responses are deleted.
     *
     * @param products
     */
    @Override
    public void insertResponses(Map<Integer, ZoneData> products) {

        // Ids to delete are collected in a TreeSet, removing duplicates, and deleted only after
        // every product's responses are written.
        Set<Integer> deleteProductIds = new TreeSet<>();

        for (ZoneData data : products.values()) {

            // Products with no responses are deleted together with their zone definitions and
            // detection rows. settingsMap must be non-null.
            if (!data.settingsMap.isEmpty()) {
                for (ZoneSettings response : data.settingsMap.values()) {
                    insertResponse(response);
                }
            } else {
                deleteProductIds.add(data.id);
            }
        }

        // Runs the full cascade of deleteProducts for every product that arrived without
        // responses.
        deleteProducts(deleteProductIds);
    }

    /**
     * Insert the code combinations of all products. Products without code combinations are deleted.
     *
     * @param products
     */
    @Override
    public void insertCodeCombinations(Map<Integer, ZoneData> products) {

        // Same pattern as insertResponses but for code combinations; each product's zoneInfos map
        // must be non-null.
        Set<Integer> deleteProductIds = new TreeSet<>();

        // iterate over all
        for (ZoneData data : products.values()) {

            // Each combination goes through the two-save insertCodeCombination, so this path is
            // slower than insertCodeCombinationsBulk.
            if(!data.zoneInfos.isEmpty()) {
                // iterate over all code combinations
                for (LicenseInfo info : data.zoneInfos.values()) {
                    // write all the code combinations
                    insertCodeCombination(info);
                }
            }else{
                deleteProductIds.add(data.id);
            }
        }

        deleteProducts(deleteProductIds);
    }


    /**
     * Builds an unsaved tuple; callers either save it alone or collect it for a batch save.
     */
    private  CodeTuple createCodeTuple(ZoneEntry z, long combinationID){
        CodeTuple t = new CodeTuple();

        // Convert wildcards to SQL LIKE form: * -> % and ? -> _
        String sqlstring = z.name;
        if(sqlstring != null) {
            // For a name "AB*1?" the loop produces "AB%1_"; every other character, including an
            // existing % or _, is copied unchanged, and a null name is stored as null.
            StringBuffer stringBuffer = new StringBuffer(sqlstring.length());
            StringCharacterIterator iterator = new StringCharacterIterator(sqlstring);
            char character = iterator.first();
            while (character != CharacterIterator.DONE) {

                // * -> %
                if(character == '*') {
                    stringBuffer.append("%");
                } else {
                    if (character == '?') {
                        stringBuffer.append('_');
                    } else {
                        stringBuffer.append(character);
                    }
                }
                character = iterator.next();
            }

            sqlstring = stringBuffer.toString();
        }
        t.setDataText(sqlstring);

        t.setZoneDefinitionID(z.id);
        // The combination id is narrowed to int because the tuple column holds an int.
        t.setCombinationID((int) combinationID);

        return t;
    }


    @Override
    public void insertCodeTuple(ZoneEntry z, long combinationID) {
        // Goes through the wildcard conversion, whereas the other overload stores dataText exactly
        // as given.
        CodeTuple t = createCodeTuple(z, combinationID);

        t.save();
    }

    @Override
    public void insertCodeTuple(String dataText, int zoneDefinitionID, long combinationID) {
        CodeTuple t = new CodeTuple();
        t.setDataText(dataText);
        t.setZoneDefinitionID(zoneDefinitionID);
        t.setCombinationID((int) combinationID);
        t.save();
    }

    /**
     * Insert the code combination and its code tuples.
     *
     * @param zoneData in ZoneData format
     */
    @Override
    public boolean insertCodeCombination(LicenseInfo zoneData) {

        // The first save generates the row id; the second save copies that id into combinationID
        // so tuples and later lookups by combination id agree with the row id.
        CodeCombination c = new CodeCombination(zoneData.title, zoneData.issueDate, zoneData.status,
                zoneData.activationDate,
                zoneData.expirationDate,
                zoneData.responseId, zoneData.serverCombinationId,
                zoneData.productId);

        c.save();

        long cmd = c.getId();
        c.setCombinationID((int) cmd);
        c.save();

        // Tuples are written together through saveInTx; a null or empty zoneMap writes only the
        // combination, and the method returns true in every case.
        if (zoneData.zoneMap != null && !zoneData.zoneMap.isEmpty()) {
            ArrayList<CodeTuple> codeTupleList = new ArrayList<>();
            // and some of the associated values {ZoneEntry}
            for (ZoneEntry z : zoneData.zoneMap.values()) {
                codeTupleList.add(createCodeTuple(z, cmd));
            }
            saveBulkCodeTuble(codeTupleList);
        }

        return true;
    }

    /**
     * Save the code combination and collect its code tuples into the given list.
     */
    private void insertCodeCombination(LicenseInfo info, List<CodeTuple> codeTupleList) {
        // Saves the combination at once but only collects its tuples, so the caller must save
        // codeTupleList; unlike the public overload the combinationID column is not set here, and
        // the tuples carry the row id.
        CodeCombination c = new CodeCombination(info.title, info.issueDate, info.status,
                info.activationDate,
                info.expirationDate,
                info.responseId, info.serverCombinationId,
                info.productId);
        c.save();
        long cmd = c.getId();
        for (ZoneEntry z : info.zoneMap.values()) {
            codeTupleList.add(createCodeTuple(z, cmd));
        }
    }

    @Override
    public void insertStillDetection(ZoneCoefficients zoneCoefficients,ZoneDefinition zoneDefinition ){
        // A null coefficients object writes nothing; coefficients one to six map to shift A, shift
        // B, quality check and red, green and blue weight, the same order
        // selectZoneDefinitionByProduct reads back.
        if(zoneCoefficients != null) {
            StillDetection shiftThreshold = new StillDetection();
            shiftThreshold.setShiftThresholdA(zoneCoefficients.coefficient1);
            shiftThreshold.setShiftThresholdB(zoneCoefficients.coefficient2);
            shiftThreshold.setQualityCheck(zoneCoefficients.coefficient3);
            shiftThreshold.setRedWeight(zoneCoefficients.coefficient4);
            shiftThreshold.setGreenWeight(zoneCoefficients.coefficient5);
            shiftThreshold.setBlueWeight(zoneCoefficients.coefficient6);
            // The zone definition must already be saved so the stored link refers to an existing
            // row id.
            shiftThreshold.setZoneDefinition(zoneDefinition);

            shiftThreshold.save();
        }

    }

    @Override
    public long insertStillDetection(StillDetection shiftThreshold,ZoneDefinition zoneDefinition ){
        // Links the given row to the zone definition and returns the value of save.
        shiftThreshold.setZoneDefinition(zoneDefinition);
        return shiftThreshold.save();
    }

    @Override
    public void insertVideoPreviewDetection(VideoPreviewDetection2 videoPreviewDetection,ZoneDefinition zoneDefinition) {
        // Copies the seven preview limits one to one; insertZoneDefinition calls this only after
        // saving the zone definition.
        VideoPreviewDetection previewDetection = new VideoPreviewDetection();
        previewDetection.setHeightRatio(videoPreviewDetection.heightRatio);
        previewDetection.setHeightRatioAllowedPrct(videoPreviewDetection.heightRatioAllowedPrct);
        previewDetection.setAllowedAngleDegrees(videoPreviewDetection.allowedAngleDegrees);
        previewDetection.setPositionAllowedHeightPrctStart(videoPreviewDetection.positionAllowedHeightPrctStart);
        previewDetection.setPositionAllowedHeightPrctEnd(videoPreviewDetection.positionAllowedHeightPrctEnd);
        previewDetection.setPositionAllowedWidthPrctStart(videoPreviewDetection.positionAllowedWidthPrctStart);
        previewDetection.setPositionAllowedWidthPrctEnd(videoPreviewDetection.positionAllowedWidthPrctEnd);
        previewDetection.setZoneDefinition(zoneDefinition);

        previewDetection.save();
    }

    @Override
    public void insertVideoPreviewDetection(VideoPreviewDetection previewDetection,ZoneDefinition zoneDefinition) {

        previewDetection.setZoneDefinition(zoneDefinition);

        previewDetection.save();
    }

    @Override
    public void insertDeviceConfiguration(DeviceConfig deviceConfig, ZoneDefinition zoneDefinition) {
        DeviceConfiguration deviceConfiguration = new DeviceConfiguration();

        String mapDeviceJson = deviceConfig.mapDeviceJson;
        // A null JSON leaves the column unset, and selectZoneDefinitionByProduct then attaches no
        // device configuration for this zone.
        if(mapDeviceJson!=null) {
            deviceConfiguration.setMapDeviceJSON(mapDeviceJson);
        }

        deviceConfiguration.setZoneDefinition(zoneDefinition); // assign correct zone Definition
        deviceConfiguration.save();

    }

    @Override
    public void insertZoneDefinition(ZoneDefinition2 zoneDefinition, ByteArrayOutputStream zoneDefinitionImage) {
        ZoneDefinition z = new ZoneDefinition();
        z.setZoneDefinitionID(zoneDefinition.id);
        z.setName(zoneDefinition.name);
        z.setType(zoneDefinition.type);
        z.setZoneType(zoneDefinition.zoneType.value);
        z.setUrl(zoneDefinition.url);
        z.setJsonParameter(zoneDefinition.jsonParameter);
        // The zone definition's status value is what gets stored as its zone coordinates, and
        // selectZoneDefinitionByProduct passes that column back into the same constructor
        // position.
        z.setZoneCoordinates(zoneDefinition.status);
        z.setProductSelection(zoneDefinition.productSelection);
        z.setProductID(zoneDefinition.productId);

        // Save the image
        if (zoneDefinitionImage != null) {
                // For zone 3 of product 42 with type "image/png" the name is
                // "3_42_DESCRIPTOR_IMG.png"; for types that are not known MIME types, such as
                // barcode format names, the extension is jpg.
                String filename = zoneDefinition.id + "_" + zoneDefinition.productId + "_DESCRIPTOR_IMG." + getPictureExtension(zoneDefinition.type);

                String relativeImagePath = filename;

                z.setFilename(relativeImagePath);
                saveStreamToFile(filename, zoneDefinitionImage);
        }

        // The zone definition is saved before its children so each child can store the link to its
        // row.
        z.save();

        if (zoneDefinition.videoPreviewDetection != null) {
            insertVideoPreviewDetection(zoneDefinition.videoPreviewDetection, z);
        }

        if (zoneDefinition.zoneCoefficients != null) {
            insertStillDetection(zoneDefinition.zoneCoefficients, z);
        }

        if (zoneDefinition.deviceConfiguration != null) {
            insertDeviceConfiguration(zoneDefinition.deviceConfiguration, z);
        }
    }

    /**
     * Delete all products.
     */
    @Override
    public boolean deleteAllProducts() {

        // Removes product rows only; zone definitions and their children stay unless
        // deleteAllZoneDefinition is also called, as zapDatabase does.
        Product.deleteAll(Product.class);

        return true;
    }

    @Override
    public void deleteProducts(Set<Integer> productIds){
        // Each product id runs a cascade: children of its zone definitions by row id, then the
        // zone definitions by product id, then the product row; ids with no product row do
        // nothing.
        for (Integer productId : productIds) {
            List<Product> p = Product.find(Product.class, "product_id = ?", String.valueOf(productId));
            for (Product dp : p) {
                List<ZoneDefinition> zoneDefinitionList = ZoneDefinition.find(ZoneDefinition.class, "product_id = ?", "" + dp.getProductID());
                // The zone definition list is fetched once and walked three times, once per child
                // table.
                Iterator<ZoneDefinition> itVPD = zoneDefinitionList.iterator();
                while (itVPD.hasNext()) {
                    ZoneDefinition zd = itVPD.next();
                    VideoPreviewDetection.deleteAll(VideoPreviewDetection.class, "zone_definition = ?", "" + zd.getId());
                }

                Iterator<ZoneDefinition> itSD = zoneDefinitionList.iterator();
                while (itSD.hasNext()) {
                    ZoneDefinition zd = itSD.next();
                    StillDetection.deleteAll(StillDetection.class, "zone_definition = ?", "" + zd.getId());
                }


                Iterator<ZoneDefinition> itDC = zoneDefinitionList.iterator();
                while (itDC.hasNext()) {
                    ZoneDefinition zd = itDC.next();
                    DeviceConfiguration.deleteAll(DeviceConfiguration.class, "zone_definition = ?", "" + zd.getId());
                }

                ZoneDefinition.deleteAll(ZoneDefinition.class, "product_id = ?", "" + dp.getProductID());

                dp.delete();
            }
        }
    }

    /**
     * delete everything searchable in zones and combinations
     */
    @Override
    public boolean zapDatabase(boolean deleteProducts,
                               boolean deleteCombinations, boolean deleteResponses,
                               boolean deleteHistory) {

        boolean OK_p = true;
        boolean OK_c = true;
        boolean OK_r = true;
        boolean OK_h = true;

        if (deleteProducts) {
            OK_p = deleteAllProducts();
            // The non-short-circuit & makes deleteAllZoneDefinition run even if deleteAllProducts
            // returned false.
            OK_p = OK_p & deleteAllZoneDefinition(); //the products zone are delete
        }

        if (deleteCombinations) {
            OK_c = deleteAllCodeCombinations();
        }

        if (deleteResponses) {
            OK_r = deleteAllResponses();
        }

        // Clearing history also clears every zone definition and every code tuple and drops the
        // tuple index, so it removes more than result rows.
        if (deleteHistory) {
            OK_h = deleteAllResults();

            ZoneDefinition.deleteAll(ZoneDefinition.class);

            deleteAllCodeTuple(); //Clear all the code tuples
            dropIndexOnCodeTuple();
        }

        // Steps that were not selected keep true, so the result is false only when a selected step
        // reported false.
        return OK_p && OK_c && OK_r && OK_h;
    }

    @Override
    public void deleteAllHistoryResults(){
            // Mark all history records as deleted.
            StringBuilder stringBuilder = new StringBuilder();
            // Sets a flag instead of deleting, so history and statistics queries, which filter on
            // deleted=0, hide the rows while selectResults, which filters only on status, still
            // sees them.
            stringBuilder.append("UPDATE RESULT set deleted=1");
            Result.executeQuery(stringBuilder.toString());
    }

    /**
     * Delete all the definition zones and their detection settings
     * @return
     */
    @Override
    public boolean deleteAllZoneDefinition() {
        // Clears all four tables without any product filter.
        ZoneDefinition.deleteAll(ZoneDefinition.class);
        VideoPreviewDetection.deleteAll(VideoPreviewDetection.class);
        StillDetection.deleteAll(StillDetection.class);
        DeviceConfiguration.deleteAll(DeviceConfiguration.class);

        return true;
    }

    /**
     * Delete all
     */
    @Override
    public boolean deleteAllCodeCombinations() {

        // Code tuples are not removed here; zapDatabase removes them only in its history branch.
        CodeCombination.deleteAll(CodeCombination.class);

        return true;
    }

    @Override
    public void deleteAllCodeTuple(){
        CodeTuple.deleteAll(CodeTuple.class);
    }

    /**
     * delete all the result records from the database.
     * @return
     */
    @Override
    public boolean deleteAllResults(){
        Result.deleteAll(Result.class);
        return true;
    }

    /**
     * delete all the responses from all  the zones.
     *
     * @return
     */
    @Override
    public boolean deleteAllResponses(){
        UserResponse.deleteAll(UserResponse.class);
        return true;
    }


    @Override
    public int getResultSize() {
        // Loads every row just to count it, including flagged and already sent results.
        List<Result> resultList = Result.listAll(Result.class);

        return resultList.size();
    }

    /**
     * update the Object given by a specific id
     *
     * @param type
     * @param newValueStatus
     */
    @Override
    public int updateResult(int type, int newValueStatus) {
        int ready = 0;

        // type is the Result row id that selectResults put into ZoneParams.type; the method
        // returns 1 when the row was updated and 0 when no row has that id.
        Result r = Result.findById(Result.class, new Long(type));
        if (r != null) {

            // set stutses to this id
            r.setStatus(new Integer(newValueStatus));
            // Status 1 stamps the current time, which updateNotSentResultState later measures the
            // timeout from; other statuses leave the old send time.
            if (newValueStatus == 1) {
                r.setLastTimeSend(new Date());
            }

            r.save();

            ready = 1;
        }

        return ready;
    }

    /**
     * update the Object given by a specific id
     *
     * @param type
     */
    @Override
    public int updateResult(int type, int newValueStatus, Date date) {
        int ready = 0;

        // Same as the two-argument form, but a status of 1 records the caller's date instead of
        // the current time.
        Result r = Result.findById(Result.class, new Long(type));
        if (r != null) {

            // set stutses to this id
            r.setStatus(new Integer(newValueStatus));
            if (newValueStatus == 1) {
                r.setLastTimeSend(date);
            }

            r.save();

            ready = 1;
        }

        return ready;
    }

    @Override
    public List<ResultInfo> selectAllResultsForHistory() {
        // Takes rows with a positive timestamp that are not flagged deleted, newest first.
        List<Result> results = Result.find(Result.class, "timestamp>? AND deleted=?",
                new String[]{"0","0"}, null, "timestamp DESC",null);

        List<ResultInfo> resultsToDisplay = new ArrayList<>();

        for (Result result : results) {

            // Check if product exist in the products table
            List<Product> products = Product.find(Product.class, "PRODUCT_ID=?",
                    new String[]{"" + result.getProductID()});
            // One product query runs per result and results whose product row is gone are dropped;
            // the last ResultInfo flag is true only for status 2.
            if (!products.isEmpty()) {
                ResultInfo resultInfo = new ResultInfo(result.getTimestamp(), result.getProductName(), result.getResultCode(), result.getProductID(), result.getCompanyId(), result.getStatus() == 2);
                resultsToDisplay.add(resultInfo);
            }
        }

        return resultsToDisplay;
    }

    /**
     * @param productId
     * @return
     */
    @Override
    public boolean doesProductExist(int productId) {

        boolean isAvailable = false;
        // True when at least one product row carries this id.
        List<Product> products = Product.find(Product.class, "product_id = ?",
                "" + productId);
        if (!products.isEmpty()) {
            isAvailable = true;
        }
        return isAvailable;
    }


    @Override
    public  int getNumberOfResults() {
        // Counts through the full history build, so it excludes flagged, zero-timestamp and
        // orphaned rows and can differ from getResultSize.
        List<ResultInfo> resultInfoList = selectAllResultsForHistory();
        return resultInfoList.size();
    }

    @Override
    public List<Integer> getProductIdListWithBarcodeSelection() {
        List<Integer> productIdList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        // The inner join returns a product once per matching zone, so a product with two
        // product-selection zones appears twice in the list.
        stringBuilder.append("SELECT product.* FROM product INNER JOIN zone_definition ON product.product_id=zone_definition.product_id");
        stringBuilder.append(" AND zone_definition.product_selection=?");

        List<Product> productList = Product.findWithQuery(Product.class,stringBuilder.toString(),"1");
        for (Product product : productList) {
            productIdList.add(product.getProductID());
        }

        return productIdList;
    }

    /**
     * Returns the barcode formats of all barcode zones.
     */
    @Override
    public List<BarcodeFormat> getBarcodeFormatList() {
        List<BarcodeFormat> barcodeFormatList = new ArrayList<>();

        // Grouping by type yields one row per distinct type; BarcodeFormat.valueOf needs the
        // stored type to be an exact constant name such as "QR_CODE" and throws
        // IllegalArgumentException otherwise.
        List<ZoneDefinition> zoneDefinitionList = ZoneDefinition.findWithQuery(ZoneDefinition.class,
                "select * from zone_definition where zone_type=? group by type", ZoneType.BARCODE.value);
        for (ZoneDefinition zoneDefinition : zoneDefinitionList) {
            barcodeFormatList.add(BarcodeFormat.valueOf(zoneDefinition.getType()));
        }

        return barcodeFormatList;
    }

    /**
     * Returns the barcode formats of the barcode zones used for product selection.
     */
    @Override
    public List<BarcodeFormat> getBarcodeFormatListWithProductSelection() {
        List<BarcodeFormat> barcodeFormatList = new ArrayList<>();

        // Same as getBarcodeFormatList, restricted to zones whose product_selection column is 1.
        List<ZoneDefinition> zoneDefinitionList = ZoneDefinition.findWithQuery(ZoneDefinition.class,
                "select * from zone_definition where zone_type=? and product_selection=? group by type",
                ZoneType.BARCODE.value, "1");
        for (ZoneDefinition zoneDefinition : zoneDefinitionList) {
            barcodeFormatList.add(BarcodeFormat.valueOf(zoneDefinition.getType()));
        }

        return barcodeFormatList;
    }

    @Override
    public int getResultsToSend() {
        // Timed-out sent rows are reset first so they are counted among the status-0 rows.
        List<Result> r = null;

        //reset the results older than the specified timeout
        updateNotSentResultState();


        r = Result.find(Result.class, "status = ?", "0");

        return r.size();
    }

    @Override
    public void updateNotSentResultState(){
        // Get all results that have been sent for a long time.

        List<Result> r = null;

        // Status-1 rows are expected to carry a send time, which updateResult sets whenever the
        // status becomes 1.
        r = Result.find(Result.class, "status = ?", "1");

        int newStatus = 0;
        for (Result result : r) {

            Date resultSentDate = result.getLastTimeSend();
            Date mDate = new Date();

            // The difference is in milliseconds and is compared with SENDING_RESULTS_TIMEOUT; once
            // it is reached the row returns to status 0 and selectResults offers it again.
            long diff = mDate.getTime() - resultSentDate.getTime();

            // Check if SENDING_RESULTS_TIMEOUT has passed after the result log to send
            if (diff >= SENDING_RESULTS_TIMEOUT) {

                result.setStatus(newStatus);

                result.save();
            }
        }


    }

    @Override
    public List<StillDetection> getStillDetection(long zoneDefinitionId){
        // Matches the argument against the StillDetection row id column.
        List<StillDetection> stillDetection = StillDetection.find(StillDetection.class, "id = ?", String.valueOf(zoneDefinitionId));
        return  stillDetection;
    }

    /**
     *
     * @param code each code is a string that identifies the product.
     * @return
     */
    @Override
    public ZoneDefinition2 getZoneDefinitionFromCodeTuple(String code) {
        // The given code is the LIKE pattern matched against stored data_text; the joins link
        // tuples to zone definitions by zone_definition_id and to combinations by combination_id,
        // and require the combination's product to equal the zone's product.
        List<ZoneDefinition> zoneDefinition =ZoneDefinition.findWithQuery(ZoneDefinition.class
                , "select ZONE_DEFINITION.id AS ID, ZONE_DEFINITION.filename AS FILENAME,ZONE_DEFINITION.name AS NAME, ZONE_DEFINITION.product_id AS PRODUCT_ID, ZONE_DEFINITION.type AS TYPE, ZONE_DEFINITION.url AS URL, ZONE_DEFINITION.zone_definition_id AS ZONE_DEFINITION_ID, ZONE_DEFINITION.zone_type AS ZONE_TYPE from ZONE_DEFINITION"
                        + " INNER JOIN CODE_TUPLE ON CODE_TUPLE.zone_definition_id = ZONE_DEFINITION.zone_definition_id"
                        + " INNER JOIN CODE_COMBINATION ON CODE_COMBINATION.combination_id = CODE_TUPLE.combination_id"
                        + " WHERE CODE_COMBINATION.product_id = ZONE_DEFINITION.product_id and CODE_TUPLE.data_text LIKE(?)", code);
        if(zoneDefinition!=null &&  !zoneDefinition.isEmpty()) {
            // Only the first match is converted; descriptor bytes are an empty array and no
            // detection settings are loaded, and null is returned when nothing matches.
            ZoneDefinition2 z = new ZoneDefinition2(
                    zoneDefinition.get(0).getZoneDefinitionID(),
                    zoneDefinition.get(0).getName(),
                    zoneDefinition.get(0).getType(),
                    ZoneType.fromValue(zoneDefinition.get(0).getZoneType()),
                    new byte[0], zoneDefinition.get(0).getJsonParameter(),
                    zoneDefinition.get(0).getProductID(),zoneDefinition.get(0).getUrl());
            return z;
        }else {
           return null;
        }
    }

    /**
     * Return if a productID has video guidance.
     * That means that a least one zone has video preview detection.
     *
     * @param productId
     * @return
     */
    @Override
    public boolean hasVideoGuidance(int productId) {

        // Links each preview row to its zone definition through the zone definition row id, then
        // filters by product.
        String query = "SELECT VP.id, VP.ZONE_DEFINITION from VIDEO_PREVIEW_DETECTION AS VP" +
                " INNER JOIN ZONE_DEFINITION AS ZD" +
                " WHERE ZD.id = VP.ZONE_DEFINITION AND ZD.PRODUCT_ID=?";

        List<VideoPreviewDetection> videoPreviewDetection = VideoPreviewDetection.findWithQuery(VideoPreviewDetection.class, query, "" + productId);
        return !videoPreviewDetection.isEmpty();
    }

    @Override
    public boolean isProductsTableEmpty() {
        // Loads and converts every product row just to test for emptiness.
        Map<Integer, ZoneData> responsesPerProduct = getProducts();
        boolean isEmpty = responsesPerProduct.isEmpty();
        return isEmpty;
    }


    /**
     * Statistics relate methods.
     *
     * @return
     */
    @Override
    public Map<String, Integer[]> selectResultsPerProductsPerMessage(Integer companyId) {

        Map<String, Integer[]> resultPerProduct = new HashMap<>();
        List<Result> r = null;


        // A null companyId counts every non-deleted result; otherwise only that company's results
        // count.
        if(companyId==null){
            r = Result.find(Result.class, "deleted=?", "0");
        } else {
            r = Result.find(Result.class, "company_id=? AND deleted=?", "" + companyId,"0");
        }


        for (Result result : r) {

            // Check if product exist in the products table
            List<Product> products = Product.find(Product.class, "PRODUCT_ID=?",
                    new String[]{"" + result.getProductID()});
            if (products.isEmpty()) {
                continue;
            }

            // Counters are keyed by product name, so distinct products sharing a name are merged
            // into one array of ten.
            if (!resultPerProduct.containsKey(result.getProductName())) {
                Integer counters[] = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                resultPerProduct.put(result.getProductName(), counters);
            }

            Integer counters[] = resultPerProduct.get(result.getProductName());

            // Result code 3 increments index 2; only codes 1 to 10 fit the ten counters.
            counters[result.getResultCode() - 1]++;

            resultPerProduct.put(result.getProductName(), counters);
        }

        return resultPerProduct;
    }


    /**
     * Statistics relate methods.
     *
     * @return
     */
    @Override
    public List<StatisticsOnResult> selectResultsForStatistics(Integer companyId) {

        List<StatisticsOnResult> all_results = new ArrayList<>();
        // The TreeMap returns codes in ascending order; results with codes 1, 1 and 4 produce
        // entries with count 2 for code 1 and count 1 for code 4, each with an empty name.
        Map<Integer,Integer> resultPerMessage = new TreeMap<>();
        List<Result> r = null;
        if(companyId==null){
            r = Result.find(Result.class, "deleted=?", "0");
        } else {
            r = Result.find(Result.class, "company_id=? AND deleted=?", "" + companyId,"0");
        }


        for (Result result : r) {

            // Check if product exist in the products table
            List<Product> products = Product.find(Product.class, "PRODUCT_ID=?",
                    new String[]{"" + result.getProductID()});
            if (products.isEmpty()) {
                continue;
            }

            if (!resultPerMessage.containsKey(result.getResultCode())) {
                resultPerMessage.put(result.getResultCode(), 1);
            } else {
                int  count= resultPerMessage.get(result.getResultCode());
                resultPerMessage.put(result.getResultCode(), count+1);
            }
        }

        //set in all results;
        for (Map.Entry<Integer, Integer> integerIntegerEntry : resultPerMessage.entrySet()) {
            StatisticsOnResult _tmp = new StatisticsOnResult("",integerIntegerEntry.getValue(),integerIntegerEntry.getKey());
            all_results.add(_tmp);
        }


        return all_results;
    }

    @Override
    public void insertCodeCombinationsBulk(Map<Integer, ZoneData> products) {

        Set<Integer> deleteProductIds = new TreeSet<>();
        List<CodeTuple> codeTupleList = new ArrayList<>();
        ArrayList<CodeCombination> codeCombinationList = new ArrayList<>();
        // Combination ids are numbered 1, 2, 3 and so on across all products in iteration order,
        // independent of row ids, and each combination's tuples receive the same number.
        int combinationIdValue = 0;

        // iterate over all
        for (ZoneData data : products.values()) {

            if (!data.zoneInfos.isEmpty()) {
                // iterate over all code combinations
                for (LicenseInfo info : data.zoneInfos.values()) {
                    // write all the code combinations
                    codeCombinationList.add(prepareCodeCombination(info, codeTupleList, ++combinationIdValue));
                }
            } else {
                deleteProductIds.add(data.id);
            }
        }

        // Combinations are saved first, then all tuples, then products without combinations go
        // through the deleteProducts cascade.
        saveBulkCodeCombination(codeCombinationList);
        saveBulkCodeTuble(codeTupleList);
        deleteProducts(deleteProductIds);


    }

    /**
     * Saves the new records in bulk
     * @param codeCombinationList
     */
    public void saveBulkCodeCombination(Collection<CodeCombination> codeCombinationList ){
        // saveInTx writes the whole collection inside one transaction instead of one per row.
        CodeCombination.saveInTx(codeCombinationList);
    }

    /**
     * Saves the new records in bulk
     * @param codeTupleList
     */
    public void saveBulkCodeTuble(Collection<CodeTuple> codeTupleList ){
        // Same batch write for tuples; the name is used by insertCodeCombination and
        // insertCodeCombinationsBulk.
        CodeTuple.saveInTx(codeTupleList);
    }

    /**
     * It drops the index on the CODE_TUPLE table. It speeds up the bulk insertion at the expense of
     * the searching speed.
     */
    @Override
    public void dropIndexOnCodeTuple(){
        // IF EXISTS makes the call do nothing when the index is absent, so it can run before every
        // bulk load.
        Result.executeQuery("DROP INDEX IF EXISTS indexCodeTuple");
    }
    /**
     * It creates the index on the CODE_TUPLE table. It speeds up the searching at the expense of
     * the insertion speed.
     */
    @Override
    public void createIndexOnCodeTuple(){
        // Without IF NOT EXISTS SQLite reports an error when the index already exists, so this
        // must follow dropIndexOnCodeTuple or run when no index exists; the index covers the
        // column getZoneDefinitionFromCodeTuple joins on.
        Result.executeQuery("CREATE INDEX indexCodeTuple ON CODE_TUPLE(ZONE_DEFINITION_ID)");
    }

    /**
     * Returns an unsaved combination carrying the given id and appends its converted tuples, all
     * referencing that same id, to the caller's list.
     */
    private CodeCombination prepareCodeCombination(LicenseInfo info, List<CodeTuple> codeTupleList, int CodeCombinationIDInt) {
        CodeCombination c = new CodeCombination(info.title, info.issueDate, info.status,
                info.activationDate,
                info.expirationDate,
                info.responseId, info.serverCombinationId,
                info.productId, CodeCombinationIDInt);

        // and some of the associated values {ZoneEntry}
        for (ZoneEntry z : info.zoneMap.values()) {
            codeTupleList.add(createCodeTuple(z, CodeCombinationIDInt));
        }

        return c;
    }


    @Override
    public List<CodeTuple> selectCodeTuplesByCombinationID(int combinationID) {
        // Returns every tuple of the combination with no ordering, and an empty list when none
        // match.
        String dbSelection = "COMBINATION_ID=?";
        String[] dbSelectionArgs = new String[]{"" + combinationID};

        List<CodeTuple> result = CodeTuple.find(CodeTuple.class, dbSelection,
                dbSelectionArgs, null, null, null);

        return result;
    }

}
