/*
 * Turns a parsed configuration XML into the app's model objects and caches part of the result.
 * parseXML runs a fixed sequence: parse the stream into a Config, then record the version and user
 * fields, then build products with their zones, code records and response actions. After that it
 * builds companies with their response styles, then the menu, then per-company style maps with
 * icons, and finally writes styles, menu, version and user flags to shared preferences as JSON.
 * loadStyleMaps reads the companies list, so it depends on loadCompanies running first. The
 * inherited productSelectionByBarcode field is shared state that every zone definition read
 * overwrites.
 */
package com.prinolin.scrypto.configuration.parsers;

import android.content.Context;
import android.graphics.Bitmap;

import app.navigation.ActivityNavigator;
import app.camera2.DateUtils;
import app.model.DeviceConfig;
import app.model.LicenseInfo;
import app.model.ProductInfo;
import app.model.ProductRef;
import app.model.VideoPreviewDetection2;
import app.model.ZoneCoefficients;
import app.model.ZoneData;
import app.model.ZoneDefinition2;
import app.model.ZoneEntry;
import app.model.ZoneSettings;
import app.model.ZoneType;
import app.net.task.IconDownloadTask;

import com.prinolin.scrypto.configuration.FileBasedConfiguration;
import com.prinolin.scrypto.configuration.Menu;
import com.prinolin.scrypto.configuration.StyleMap;
import com.prinolin.scrypto.configuration.gson.GsonFileBased;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.CodeRecord;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.Config;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.DeviceConfiguration;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.Product;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.ProductResponse;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.Response;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.ResponseSet;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.StillDetection;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.User;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.VideoPreviewDetection;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.ZoneCode;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.ZoneDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParserException;

public class XmlPullReader extends GenericXMLReader {
    public static final String TAG = "XmlPullReader";

    /**
     * Builds one LicenseInfo per code record, keyed by the record's position in the product's code
     * table. The LinkedHashMap keeps table order. The position comes from indexOf, which returns
     * the first element equal to the record, so records that are equal under equals share one key
     * and the later one replaces the earlier.
     */
    private Map<Integer, LicenseInfo> loadCodeCombinations(Product product, int productId) {
        Map<Integer, LicenseInfo> codes = new LinkedHashMap<Integer, LicenseInfo>();
        List<CodeRecord> dbCodeRecords = product.getCodeTable();
        for (CodeRecord codeRecord : dbCodeRecords) {
            String title = codeRecord.getTitle();
            Date codeUpdated = DateUtils.parseDate(codeRecord.getUpdated());
            // The record's id string is stored as the info argument. The map key, and the id
            // passed to LicenseInfo, are the list position instead.
            String info = codeRecord.getId();
            String status = codeRecord.getStatus();
            Date activationDate = DateUtils.parseDate(codeRecord.getActivationDate());
            Date expirationDate = DateUtils.parseDate(codeRecord.getExpirationDate());
            int id = dbCodeRecords.indexOf(codeRecord);
            // Zone codes receive the same position index as their parent id, which links each
            // ZoneEntry back to this code record.
            Map<Integer, ZoneEntry> zoneCodes = loadZoneCodes(codeRecord.getZoneCodeSet(), id);
            Integer responseId = codeRecord.getResponseId();
            LicenseInfo licenseInfo = new LicenseInfo(title, codeUpdated, status, activationDate, expirationDate, responseId, productId, id, info, zoneCodes);
            codes.put(id, licenseInfo);

        }

        return codes;
    }

    /**
     * Converts one response set into a ProductInfo holding the company id and update date, plus a
     * map from response type to a ProductRef describing icon and display style. Null input gives
     * null, and loadCompanies still adds that null to its list.
     */
    private ProductInfo loadCompany(ResponseSet companyXmlObject) {
        ProductInfo company = null;
        if (companyXmlObject != null) {
            company = new ProductInfo(companyXmlObject.getCompanyId(), DateUtils.parseDate(companyXmlObject.getUpdated()));
            Map<Integer, ProductRef> productMap = new HashMap<Integer, ProductRef>();
            for (Response r : companyXmlObject.getResponseList()) {
                // The icon link is trimmed of surrounding whitespace, and an absent link stays
                // null.
                String linkImage = r.getIconLink() == null ? null : new String(r.getIconLink()).trim();
                Integer responseId = r.getType();
                String type = r.getIconType();
                String backgroundColor = r.getBackgroundColor();
                String defaultText = r.getDefaultText();
                Integer displaySize = r.getDisplaySize();
                Float displayDuration = r.getDisplayDuration();
                Boolean autoOpenUrl = r.isAutoOpenUrl();
                String textColor = r.getTextColor();
                Integer iconSize = r.getIconSize();
                // Missing duration, size or auto-open values fall back to 0, 0 and false. For
                // example, a response with no displaySize gets size 0.
                ProductRef productRef =
                        new ProductRef(responseId, linkImage, type, iconSize, backgroundColor, defaultText,
                                                      textColor, displayDuration == null ? 0f : displayDuration,
                                                      displaySize == null ? 0 : displaySize,
                                                      autoOpenUrl == null ? false : autoOpenUrl);
                // Responses that share a type overwrite each other, so the last one in the list
                // wins.
                productMap.put(responseId, productRef);
            }
            company.productMap = productMap;
        }

        return company;
    }

    /**
     * For each ProductRef this builds a StyleMap, attaches the icon loaded for this company id and
     * response type, and stores it under the type in ascending order. A null productInfo gives an
     * empty map.
     */
    private Map<Integer, StyleMap> loadStyleMap(Context ctx, ProductInfo productInfo) {
        Map<Integer, StyleMap> styleEntry = new TreeMap<Integer, StyleMap>();
        if (productInfo != null) {
            for (Map.Entry<Integer, ProductRef> productRefEntry : productInfo.productMap.entrySet()) {
                ProductRef productRef = productRefEntry.getValue();
                StyleMap styleMap = new StyleMap(productRef);
                Bitmap icon = IconDownloadTask.loadIcon(productInfo.id, productRef.type, ctx);
                styleMap.setIcon(icon);
                styleEntry.put(productRef.type, styleMap);
            }
        }
        return styleEntry;


    }

    /**
     * Replaces styleMaps wholesale on every call, with one entry per company id. A null companies
     * list yields an empty outer map.
     */
    private void loadStyleMaps(Context ctx) {
        this.styleMaps = new TreeMap<Integer, Map<Integer, StyleMap>>();
        if (this.companies != null) {
            for (ProductInfo companyInfo : this.companies) {
                styleMaps.put(companyInfo.id, loadStyleMap(ctx, companyInfo));
            }
        }

    }

    /**
     * Keys zone entries by their own id in ascending order, and a repeated id keeps the last
     * entry.
     */
    private Map<Integer, ZoneEntry> loadZoneCodes(List<ZoneCode> dbZoneCodes, int codeParentId) {
        Map<Integer, ZoneEntry> zoneCodes = new TreeMap<Integer, ZoneEntry>();
        for (ZoneCode zoneCode : dbZoneCodes) {
            Integer id = zoneCode.getId();
            String combinations = zoneCode.getData();
            ZoneEntry zoneEntry = new ZoneEntry(id, codeParentId, combinations);
            zoneCodes.put(id, zoneEntry);
        }
        return zoneCodes;
    }

    /**
     * Builds a ZoneDefinition2 for each definition, keyed by zone id in ascending order, and
     * copies in the optional detection and device blocks when they are present.
     */
    private Map<Integer, ZoneDefinition2> loadZoneDefinitionMap(Product product, int productId) {
        Map<Integer, ZoneDefinition2> zoneMap = new TreeMap<Integer, ZoneDefinition2>();

        for (ZoneDefinition xmlZone : product.getZoneDefinitionSet()) {
            Integer id = xmlZone.getId();
            String name = xmlZone.getName();
            String type = xmlZone.getType();
            String rawZoneType = xmlZone.getZoneType();
            String linkImage = xmlZone.getUrl() == null ? null : xmlZone.getUrl().trim();
            Integer size = xmlZone.getFileSize();
            String jsonParam = xmlZone.getJsonParameters();
            String zoneCoordinates = xmlZone.getZoneCoordinates();
            // This is assigned before validation, on every definition. After the loop the
            // inherited field holds the flag of the last definition read, or of the invalid one
            // that stopped the loop. For example, zones flagged true, false, true leave it true.
            productSelectionByBarcode = xmlZone.isProductSelection();
            // any definition missing id, name or zone type invalidates the whole map
            if (id == null || name == null || rawZoneType == null) {
                zoneMap = null;
                break;
            }
            VideoPreviewDetection videoPreviewDetection = xmlZone.getVideoPreviewDetection();
            DeviceConfiguration deviceConfiguration = xmlZone.getDeviceConfiguration();
            StillDetection stillDetection = xmlZone.getStillDetection();
            // An absent video-preview block gives null. Otherwise its seven ratio, angle and
            // position values are copied across.
            VideoPreviewDetection2 videoPreviewDetection2 = videoPreviewDetection == null ? null :
                    new VideoPreviewDetection2(videoPreviewDetection.getHeightRatio(), videoPreviewDetection.getHeightRatioAllowedPrct(),
                                               videoPreviewDetection
                                                       .getAllowedAngleDegrees(),
                                               videoPreviewDetection.getPositionAllowedHeightPrctStart(),
                                               videoPreviewDetection.getPositionAllowedHeightPrctEnd(),
                                               videoPreviewDetection.getPositionAllowedWidthPrctStart(),
                                               videoPreviewDetection.getPositionAllowedWidthPrctEnd());
            // The coefficients are null when the still-detection block is missing or when all six
            // of its values are null. If any one value is present, all six are passed, nulls
            // included.
            ZoneCoefficients zoneCoefficients = stillDetection == null ? null :
                    (stillDetection.getShiftThresholdA() == null && stillDetection.getShiftThresholdB() == null &&
                     stillDetection.getQualityCheck() == null && stillDetection.getRedWeight() == null && stillDetection.getGreenWeight() == null &&
                     stillDetection.getBlueWeight() == null) ? null :
                            new ZoneCoefficients(stillDetection.getShiftThresholdA(), stillDetection.getShiftThresholdB(),
                                                 stillDetection.getQualityCheck(), stillDetection.getRedWeight(), stillDetection.getGreenWeight(),
                                                 stillDetection.getBlueWeight());
            // The device configuration is null when its block is missing. Otherwise its link, type
            // and size are copied.
            DeviceConfig deviceConfig = deviceConfiguration == null ? null :
                    new DeviceConfig(deviceConfiguration.getDeviceConfigLink(), deviceConfiguration.getDeviceConfigType(), deviceConfiguration
                            .getDeviceConfigSize());
            ZoneType zoneType = ZoneType.fromName(rawZoneType);
            ZoneDefinition2 zone = new ZoneDefinition2(id, name, linkImage, type, zoneType, size, jsonParam, zoneCoordinates, productSelectionByBarcode,
                                                       productId, videoPreviewDetection2, zoneCoefficients, deviceConfig);
            zoneMap.put(id, zone);
        }
        return zoneMap;
    }

    /**
     * Returns the live list, which may be null after loadCompanies receives no response sets.
     */
    @Override
    public List<ProductInfo> getCompanies() {
        return companies;
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Null or empty input sets companies to null rather than leaving an empty list, and
     * loadStyleMaps checks for that. Otherwise each call appends to the existing list, starting a new
     * one if companies is null.
     */
    public void loadCompanies(List<ResponseSet> responseSets) {
        if (responseSets != null && responseSets.size() > 0) {
            if (this.companies == null) {
                this.companies = new ArrayList<ProductInfo>();
            }
            for (ResponseSet responseSet : responseSets) {
                ProductInfo response = loadCompany(responseSet);
                this.companies.add(response);
            }
        } else {
            this.companies = null;
        }


    }

    /**
     * A new Menu replaces the previous one on each call. The menu counts as present only when the
     * user has a non-null history flag. When that flag is null, only menuPresent is set (to
     * false), and every other flag keeps Menu's defaults.
     */
    public void loadMenu(User user) {
        menu = new Menu();
        Boolean history = user.isHistory();
        if (history == null) {
            menu.setMenuPresent(false);
        } else {
            menu.setMenuPresent(true);
            menu.setHistory(history);
            menu.setStatistics(user.isStatistics());
            menu.setContact(user.isContact());
            menu.setSupport(user.isSupport());
            menu.setFeedback(user.isFeedback());
            menu.setSample(user.isSampleMaterial());
            menu.setDebugSettings(user.isDebugSettings());
            menu.setShowProductVersion(user.isShowProductVersion());
            menu.setFinalResult(user.isFinalResult());
            menu.setZoneResult(user.isZoneResults());
            menu.setDebugResult(user.isDebugResults());
            menu.setImageUpload(user.isImageUpload());
        }

    }

    /**
     * For each product, this builds zones, codes and response actions, then registers a ZoneData
     * under the product id in the shared products map, which keeps growing across calls.
     */
    public void loadProducts(List<Product> products) {


        for (Product xmlProduct : products) {
            Date productUpdated = DateUtils.parseDate(xmlProduct.getUpdated());
            xmlProduct.getId();
            Integer id = xmlProduct.getId();
            String imageOverlay = xmlProduct.getImageOverlayLink() == null ? null : xmlProduct.getImageOverlayLink().trim();
            String imageOverlayType = xmlProduct.getImageOverlayType();
            Integer imageOverlaySize = xmlProduct.getImageOverlayFileSize();
            String image = xmlProduct.getPictureLink() == null ? null : xmlProduct.getPictureLink().trim();
            String imageType = xmlProduct.getPictureType();
            Integer imageSize = xmlProduct.getPictureFileSize();
            // The name, company and company id are passed into the productCodeList, productType
            // and priority slots of ZoneData respectively.
            String productCodeList = xmlProduct.getName();
            int productVersion = xmlProduct.getVersion();
            String productType = xmlProduct.getCompany();
            Integer priority = xmlProduct.getCompanyId();
            String productStatus = xmlProduct.getStatus();
            Map<Integer, ZoneDefinition2> zones = loadZoneDefinitionMap(xmlProduct, id);
            Map<Integer, LicenseInfo> codes = loadCodeCombinations(xmlProduct, id);
            // Products with no code records, or whose zone definitions are invalid (null map), are
            // skipped and never added.
            if (zones == null || codes.isEmpty()) {
                continue;
            }
            Map<Integer, ZoneSettings> responseActions = loadResponseActions(xmlProduct, id);
            if (codes.isEmpty()) {
                continue;
            }
            ZoneData product = new ZoneData(productUpdated, id, imageOverlay, imageOverlayType, imageOverlaySize, image, imageType, imageSize,
                                            productCodeList, productVersion, productType, priority, productStatus, zones, codes, responseActions);
            // A later product with the same id replaces an earlier one.
            this.addProduct(id, product);
        }
    }

    /**
     * Builds one ZoneSettings per product response, keyed by its position in the response list in
     * ascending order. The type, text, trimmed url, upload flag and JPEG quality are copied
     * across.
     */
    public Map<Integer, ZoneSettings> loadResponseActions(Product xmlProduct, int productId) {
        Map<Integer, ZoneSettings> responseActionMap = new TreeMap<Integer, ZoneSettings>();
        // The response set is dereferenced without a null check, so every product must carry one.
        List<ProductResponse> productResponses = xmlProduct.getProductResponseSet().getProductResponseList();


        for (ProductResponse productResponse : productResponses) {
            int type = productResponse.getType();
            String titleText = productResponse.getText();
            String link = productResponse.getUrl() == null ? null : new String(productResponse.getUrl()).trim();
            boolean imageUploadOn = productResponse.isImageUpload();
            int jpegQuality = productResponse.getJpegQuality();
            // The position comes from indexOf, as in loadCodeCombinations, so equal responses
            // share a key.
            int id = productResponses.indexOf(productResponse);
            ZoneSettings zoneSettings = new ZoneSettings(id, type, titleText, link, productId, imageUploadOn, jpegQuality);
            responseActionMap.put(id, zoneSettings);
        }

        return responseActionMap;
    }

    /**
     * Copies the user's id, email, company id, GPS reminder flag and device-supported flag. The
     * IMEI is passed through ActivityNavigator.normalizeImei before it is stored.
     */
    public void loadUser(User user) {
        user.getId();
        setUserId(user.getId());
        user.getEmail();
        setUserEmail(user.getEmail());
        user.getImei();
        setUserImei(ActivityNavigator.normalizeImei(user.getImei()));
        userCompanyId = user.getCompanyId();
        userGpsReminderOn = user.isGpsReminderOn();
        deviceSupported = user.isDeviceSupported();
    }

    /**
     * Returns true only when parsing and every load step finish without an IOException or
     * XmlPullParserException. Those exceptions are printed and give false, and fields set by
     * earlier steps remain in place. Runtime exceptions thrown while loading are not caught and
     * propagate to the caller.
     */
    @Override
    public boolean parseXML(Context ctx, InputStream xmlResponse) {

        XmlPullParserHandler parser = new XmlPullParserHandler();
        try {
            Config config = parser.parse(xmlResponse);
            config.getXmlVersion();
            setXmlVersion(config.getXmlVersion());
            // loadUser and loadMenu both read the same User object. loadCompanies must stay ahead
            // of loadStyleMaps, which iterates the companies list it builds.
            loadUser(config.getUser());
            loadProducts(config.getProductSet());
            loadCompanies(config.getResponseSetList());
            loadMenu(config.getUser());
            loadStyleMaps(ctx);
            // Only style maps, menu, version, company id, GPS flag and device support are cached;
            // products and the companies list are not part of the stored JSON. The primitive GPS
            // flag is boxed here to match the constructor.
            GsonFileBased.setToSharedPrefs(
                    new FileBasedConfiguration(styleMaps, menu, getXmlVersion(), userCompanyId, new Boolean(userGpsReminderOn), deviceSupported), ctx);
            return true;
        } catch (IOException e) {

            e.printStackTrace();
        } catch (XmlPullParserException e) {

            e.printStackTrace();
        }

        return false;
    }
}
