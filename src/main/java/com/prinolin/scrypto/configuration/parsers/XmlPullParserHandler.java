/*
 * Builds a Config object graph from an XML stream in one pass of a pull parser. On each start tag,
 * parse creates the matching model object and pushes it on objectStack, or starts a fresh list for
 * a set element. Each text event stores its content in the text field. On each end tag, parse
 * writes that text into the object held in the matching field, or pops a finished object and adds
 * it to its parent's list or setter. The stack top decides where repeated names such as id, type,
 * url and response go, so the stack must mirror the element nesting.
 */
package com.prinolin.scrypto.configuration.parsers;

import android.util.Log;

import com.prinolin.scrypto.configuration.parsers.xmlpull.model.CodeRecord;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.Config;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.DeviceConfiguration;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.Product;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.ProductResponse;
import com.prinolin.scrypto.configuration.parsers.xmlpull.model.ProductResponseSet;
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
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the configuration XML into a Config holding the user, the product set
 * and the response sets.
 */
public class XmlPullParserHandler {

    /**
     * Log tag used only when the constructor cannot create the parser.
     */
    public static final String TAG = "XmlPullParserHandler";

    /**
     * Each constant is compared with element names through equalsIgnoreCase, so "CONFIG" or
     * "Config" match as well as "config".
     */
    public static final String XML_CONFIG_TAG = "config";
    public static final String XML_USER_TAG = "user";
    public static final String XML_PRODUCT_COMPANY_TAG = "company";
    /**
     * The REPETITIVE names occur under several parents; on their end tag, parse peeks at
     * objectStack and writes into whichever model object is on top.
     */
    public static final String XML_REPETITIVE_TYPE_TAG = "type";
    public static final String XML_REPETITIVE_URL_TAG = "url";
    public static final String XML_REPETITIVE_NAME_TAG = "name";
    public static final String XML_REPETITIVE_ID_TAG = "id";
    public static final String XML_REPETITIVE_IMAGE_UPLOAD_TAG = "image_upload";
    public static final String XML_REPETITIVE_COMPANY_ID_TAG = "company_id";
    public static final String XML_REPETITIVE_STATUS_TAG = "status";
    public static final String XML_REPETITIVE_UPDATED_TAG = "updated";

    public static final String XML_USER_IMEI_TAG = "imei";
    public static final String XML_USER_EMAIL_TAG = "email";
    public static final String XML_USER_HISTORY_TAG = "history";
    public static final String XML_USER_STATISTICS_TAG = "statistics";
    public static final String XML_USER_CONTACT_TAG = "contact";
    public static final String XML_USER_SUPPORT_TAG = "support";
    public static final String XML_USER_FEEDBACK_TAG = "feedback";
    public static final String XML_USER_SAMPLE_MATERIAL_TAG = "sample_material";
    public static final String XML_USER_DEBUG_SETTINGS_TAG = "debug_settings";
    public static final String XML_USER_FINAL_RESULT_TAG = "final_result";
    public static final String XML_USER_ZONE_RESULTS_TAG = "zone_results";
    public static final String XML_USER_DEBUG_RESULTS_TAG = "debug_results";
    public static final String XML_USER_GPS_REMINDER_ON_TAG = "gps_reminder_on";
    public static final String XML_USER_SHOW_PRODUCT_VERSION_TAG = "show_product_version";

    /**
     * Stored on the current user field whatever is on the stack, although the name carries no USER
     * prefix.
     */
    public static final String XML_DEVICE_SUPPORTED_TAG = "is_device_supported";
    /**
     * Read into config at its end tag, so a config start tag must have come earlier or config is
     * still null.
     */
    public static final String XML_VERSION_TAG = "xml_version";

    public static final String XML_PRODUCT_SET_TAG = "product_set";
    public static final String XML_PRODUCT_TAG = "product";
    public static final String XML_PRODUCT_IMAGE_OVERLAY_LINK_TAG = "image_overlay_link";
    public static final String XML_PRODUCT_IMAGE_OVERLAY_TYPE_TAG = "image_overlay_type";
    public static final String XML_PRODUCT_IMAGE_OVERLAY_FILE_SIZE_TAG = "image_overlay_file_size";
    public static final String XML_PRODUCT_PICTURE_LINK_TAG = "picture_link";
    public static final String XML_PRODUCT_PICTURE_TYPE_TAG = "picture_type";
    public static final String XML_PRODUCT_PICTURE_FILE_SIZE_TAG = "picture_file_size";
    public static final String XML_PRODUCT_VERSION_TAG = "version";
    public static final String XML_PRODUCT_ZONE_DEFINITION_SET_TAG = "zone_definition_set";

    public static final String XML_RESPONSES_TAG = "responses";
    /**
     * Under Config this opens a ResponseSet; under Product it opens a ProductResponseSet. The
     * stack top at the start tag decides which.
     */
    public static final String XML_REPETITIVE_RESPONSE_SET_TAG = "response_set";

    public static final String XML_REPETITIVE_RESPONSE_TAG = "response";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_DEFAULT_TEXT_TAG = "default_text";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_ICON_LINK_TAG = "icon_link";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_ICON_TYPE_TAG = "icon_type";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_ICON_SIZE_TAG = "icon_size";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_BACKGROUND_COLOR_TAG = "background_color";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_TEXT_COLOR_TAG = "text_color";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_DISPLAY_DURATION_TAG = "display_duration";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_DISPLAY_SIZE_TAG = "display_size";
    public static final String XML_RESPONSES_RESPONSE_SET_RESPONSE_AUTO_OPEN_URL_TAG = "auto_open_url";
    public static final String XML_PRODUCT_RESPONSE_SET_RESPONSE_TEXT_TAG = "text";
    public static final String XML_PRODUCT_RESPONSE_SET_RESPONSE_JPEG_QUALITY_TAG = "jpeg_quality";

    public static final String XML_ZONE_DEFINITION_TAG = "zone_definition";
    public static final String XML_ZONE_DEFINITION_PRODUCT_SELECTION_TAG = "product_selection";
    public static final String XML_ZONE_DEFINITION_ZONE_TYPE_TAG = "zone_type";
    public static final String XML_ZONE_DEFINITION_ZONE_COORDINATES_TAG = "zone_coordinates";
    public static final String XML_ZONE_DEFINITION_FILE_SIZE_TAG = "file_size";
    public static final String XML_ZONE_DEFINITION_JSON_PARAMETERS_TAG = "json_parameters";
    public static final String XML_ZONE_DEFINITION_VIDEO_PREVIEW_DETECTION_TAG = "video_preview_detection";
    /**
     * The element named detection_parameters opens a StillDetection object, which its child tags
     * below then fill.
     */
    public static final String XML_ZONE_DEFINITION_STILL_DETECTION_TAG = "detection_parameters";
    public static final String XML_ZONE_DEFINITION_DEVICE_CONFIGURATION_TAG = "device_configuration";


    /**
     * These names fill the current videoPreviewDetection field through Float.parseFloat, so a
     * blank or missing value throws rather than giving null.
     */
    public static final String XML_ZONE_DEFINITION_HEIGHT_RATIO_TAG = "height_ratio";
    public static final String XML_ZONE_DEFINITION_HEIGHT_RATIO_ALLOWED_PRCT_TAG = "height_ratio_allowed_prct";
    public static final String XML_ZONE_DEFINITION_ALLOWED_ANGLE_DEGREES_TAG = "allowed_angle_degrees";
    public static final String XML_ZONE_DEFINITION_POSITION_ALLOWED_HEIGHT_PRCT_START_TAG = "position_allowed_height_prct_start";
    public static final String XML_ZONE_DEFINITION_POSITION_ALLOWED_HEIGHT_PRCT_END_TAG = "position_allowed_height_prct_end";
    public static final String XML_ZONE_DEFINITION_POSITION_ALLOWED_WIDTH_PRCT_START_TAG = "position_allowed_width_prct_start";
    public static final String XML_ZONE_DEFINITION_POSITION_ALLOWED_WIDTH_PRCT_END_TAG = "position_allowed_width_prct_end";

    /**
     * These names fill the current stillDetection field through the lenient parseFloat helper, so
     * a blank value is stored as null.
     */
    public static final String XML_ZONE_DEFINITION_SHIFT_THRESHOLD_A_TAG = "shift_threshold_a";
    public static final String XML_ZONE_DEFINITION_SHIFT_THRESHOLD_B_TAG = "shift_threshold_b";
    public static final String XML_ZONE_DEFINITION_QUALITY_CHECK_TAG = "quality_check";
    public static final String XML_ZONE_DEFINITION_RED_WEIGHT_TAG = "red_weight";
    public static final String XML_ZONE_DEFINITION_GREEN_WEIGHT_TAG = "green_weight";
    public static final String XML_ZONE_DEFINITION_BLUE_WEIGHT_TAG = "blue_weight";
    /**
     * Device configuration link and type are stored as the raw text, untrimmed; the size goes
     * through Integer.parseInt.
     */
    public static final String XML_ZONE_DEFINITION_DEVICE_CONFIG_LINK_TAG = "device_config_link";
    public static final String XML_ZONE_DEFINITION_DEVICE_CONFIG_TYPE_TAG = "device_config_type";
    public static final String XML_ZONE_DEFINITION_DEVICE_CONFIG_SIZE_TAG = "device_config_size";


    /**
     * The code table belongs to a product and holds code records, each of which can carry a set of
     * zone codes.
     */
    public static final String XML_PRODUCT_CODE_TABLE_TAG = "code_table";
    public static final String XML_CODE_RECORD_TAG = "code_record";
    public static final String XML_CODE_RECORD_TITLE_TAG = "title";
    public static final String XML_CODE_RECORD_ACTIVATION_DATE_TAG = "activation_date";
    public static final String XML_CODE_RECORD_EXPIRATION_DATE_TAG = "expiration_date";
    public static final String XML_CODE_RECORD_RESPONSE_ID_TAG = "response_id";
    public static final String XML_CODE_RECORD_ZONE_CODE_SET_TAG = "zone_code_set";
    public static final String XML_ZONE_CODE_TAG = "zone_code";
    public static final String XML_ZONE_CODE_DATA_TAG = "data";


    /**
     * Holds the chain of model objects whose elements are still open, innermost on top. Set
     * elements such as product_set or zone_code_set are never pushed; they live only in their list
     * fields.
     */
    public Stack<Object> objectStack;
    /**
     * Content of the latest TEXT event, cleared after each end tag. Whitespace between elements
     * also lands here, so an empty element that follows indentation sees e.g. "\n  ", which
     * parseText turns into null.
     */
    public String text;

    /**
     * Created once in the constructor and reused by every parse call; it stays null if the factory
     * threw, and then parse cannot run.
     */
    public XmlPullParser xmlPullParser;


    /**
     * Objects currently being built. User-only tags write into the user field directly, without
     * checking the stack.
     */
    public Config config;
    public User user;

    /**
     * Starts as an empty list, but a responses start tag replaces it, so only sets that follow the
     * latest responses element reach config.
     */
    public List<ResponseSet> responses = new ArrayList<>();
    /**
     * Top-level response set being built and the list its Response children go into; the list is
     * attached to the set when response_set closes.
     */
    public ResponseSet responseSet;
    public List<Response> responseList;

    /**
     * Product-level counterparts of responseSet and responseList, attached to the current product
     * when the response set closes.
     */
    public ProductResponseSet productResponseSet;
    public List<ProductResponse> productResponseList;

    /**
     * Each list is started by its set start tag, filled as child elements close, and handed to its
     * owner at the set end tag.
     */
    public List<Product> productSet;
    public Product product;
    public List<ZoneDefinition> zoneDefinitionSet;
    public ZoneDefinition zoneDefinition;
    public List<CodeRecord> codeTable;
    public CodeRecord codeRecord;
    public List<ZoneCode> zoneCodeSet;
    public ZoneCode zoneCode;

    /**
     * Nested parts of the current zone definition; their child tags write here directly, without
     * checking the stack top.
     */
    public VideoPreviewDetection videoPreviewDetection;
    public StillDetection stillDetection;

    /**
     * Current Response under a ResponseSet and current ProductResponse under a ProductResponseSet;
     * the response end tag decides which list receives it.
     */
    public Response response;
    public ProductResponse productResponse;

    public DeviceConfiguration deviceConfiguration;


    /**
     * Prepares an empty stack and a parser. A factory error is logged and not rethrown, so the
     * object is still created.
     */
    public XmlPullParserHandler() {
        objectStack = new Stack<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces off, getName returns the element name exactly as written, prefix
            // included, so a prefixed element would match none of the constants.
            factory.setNamespaceAware(false);
            xmlPullParser = factory.newPullParser();
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XmlPullParserHandler: ", e);
        }
    }

    /**
     * Main parse method
     */
    public Config parse(InputStream inputStream) throws IOException, XmlPullParserException {

        // A null encoding makes the parser detect the encoding from the stream itself, following
        // the XML rules.
        xmlPullParser.setInput(inputStream, null);
        // The first event is START_DOCUMENT, which matches no case and is simply skipped by
        // next().
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Null for text events; only the tag cases read name, so the null is never
            // dereferenced there.
            String name = xmlPullParser.getName();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Config sits at the bottom of the stack, and later tags such as xml_version
                    // and user write into this field.
                    if (name.equalsIgnoreCase(XML_CONFIG_TAG)) {
                        config = new Config();
                        objectStack.push(config);
                    } else if (name.equalsIgnoreCase(XML_USER_TAG)) {
                        user = new User();
                        objectStack.push(user);
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_SET_TAG)) {
                        productSet = new ArrayList<>();
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_TAG)) {
                        // Replaces the list created at field initialisation with a fresh one.
                        responses = new ArrayList<>();
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_RESPONSE_SET_TAG)) {
                        // Peeks without popping, so the parent stays below the new set. When the
                        // top is neither Config nor Product, nothing is pushed.
                        Object obj = objectStack.peek();
                        if (obj instanceof Config) {
                            responseSet = new ResponseSet();
                            responseList = new ArrayList<>();
                            objectStack.push(responseSet);
                        } else if (obj instanceof Product) {
                            productResponseSet = new ProductResponseSet();
                            productResponseList = new ArrayList<>();
                            objectStack.push(productResponseSet);
                        }

                    } else if (name.equalsIgnoreCase(XML_PRODUCT_TAG)) {
                        product = new Product();
                        objectStack.push(product);
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_ZONE_DEFINITION_SET_TAG)) {
                        zoneDefinitionSet = new ArrayList<>();
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_CODE_TABLE_TAG)) {
                        codeTable = new ArrayList<>();
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_TAG)) {
                        zoneDefinition = new ZoneDefinition();
                        objectStack.push(zoneDefinition);
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_VIDEO_PREVIEW_DETECTION_TAG)) {
                        videoPreviewDetection = new VideoPreviewDetection();
                        // Stack.add appends at the end just as push does, so this object becomes
                        // the stack top.
                        objectStack.add(videoPreviewDetection);
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_STILL_DETECTION_TAG)) {
                        stillDetection = new StillDetection();
                        objectStack.add(stillDetection);
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_DEVICE_CONFIGURATION_TAG)) {
                        deviceConfiguration = new DeviceConfiguration();
                        objectStack.add(deviceConfiguration);
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_TAG)) {
                        codeRecord = new CodeRecord();
                        objectStack.push(codeRecord);
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_ZONE_CODE_SET_TAG)) {
                        zoneCodeSet = new ArrayList<>();
                    } else if (name.equalsIgnoreCase(XML_ZONE_CODE_TAG)) {
                        zoneCode = new ZoneCode();
                        objectStack.push(zoneCode);
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_RESPONSE_TAG)) {
                        // A response under a ResponseSet becomes a Response; one under a
                        // ProductResponseSet becomes a ProductResponse.
                        Object obj = objectStack.peek();
                        if (obj instanceof ResponseSet) {
                            response = new Response();
                            objectStack.push(response);
                        } else if (obj instanceof ProductResponseSet) {
                            productResponse = new ProductResponse();
                            objectStack.push(productResponse);
                        }
                    }
                    break;

                case XmlPullParser.TEXT:
                    // Each text event overwrites the last, so only the text seen most recently
                    // before an end tag is used.
                    text = xmlPullParser.getText();
                    break;

                case XmlPullParser.END_TAG:

                    // Removes Config, the last object left, so a well-formed document ends with an
                    // empty stack.
                    if (name.equalsIgnoreCase(XML_CONFIG_TAG)) {
                        objectStack.pop();
                    } else if (name.equalsIgnoreCase(XML_VERSION_TAG)) {
                        config.setXmlVersion(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_USER_TAG)) {
                        // Pops the User pushed at its start tag and attaches it to config.
                        Object obj = objectStack.pop();
                        if (obj instanceof User) {
                            User userResponse = (User) obj;
                            config.setUser(userResponse);
                        }
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_SET_TAG)) {
                        // Products were added to this same list as each product closed, so config
                        // receives the full list here.
                        config.setProductSet(productSet);
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_TAG)) {
                        // Popping at the close keeps the stack in step with nesting before the
                        // product joins productSet.
                        Object obj = objectStack.pop();
                        if (obj instanceof Product) {
                            productSet.add((Product) obj);
                        }
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_TAG)) {
                        config.setResponseSetList(responses);
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_RESPONSE_SET_TAG)) {
                        // Top-level sets receive the responseList gathered since their start tag
                        // and join responses. Product sets receive their list and are attached to
                        // the current product, which is the object below on the stack.
                        Object obj = objectStack.pop();
                        if (obj instanceof ResponseSet) {
                            ResponseSet responseSetResponse = (ResponseSet) obj;
                            responseSetResponse.setResponseList(responseList);
                            responses.add(responseSetResponse);
                        } else if (obj instanceof ProductResponseSet) {
                            ProductResponseSet productResponseSetResponse = (ProductResponseSet) obj;
                            productResponseSetResponse.setProductResponseList(productResponseList);
                            product.setProductResponseSet(productResponseSet);
                        }
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_RESPONSE_TAG)) {
                        // Pops the finished response first, so the peek then sees its parent set.
                        // That parent picks the list and the cast type.
                        Object poppedElement = objectStack.pop();
                        Object obj = objectStack.peek();
                        if (obj instanceof ResponseSet) {
                            Response responseResponse = (Response) poppedElement;
                            responseList.add(responseResponse);
                        } else if (obj instanceof ProductResponseSet) {
                            ProductResponse productResponseResponse = (ProductResponse) poppedElement;
                            productResponseList.add(productResponseResponse);
                        }
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_ID_TAG)) {
                        Object obj = objectStack.peek();
                        if (obj instanceof User) {
                            user.setId(Integer.parseInt(text));
                        } else if (obj instanceof Product) {
                            product.setId(Integer.parseInt(text));
                        } else if (obj instanceof ZoneDefinition) {
                            zoneDefinition.setId(Integer.parseInt(text));
                        } else if (obj instanceof CodeRecord) {
                            codeRecord.setId(parseText(text));
                        } else if (obj instanceof ZoneCode) {
                            zoneCode.setId(Integer.parseInt(text));
                        }
                    } else if (name.equalsIgnoreCase(XML_USER_IMEI_TAG)) {
                        user.setImei(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_USER_EMAIL_TAG)) {
                        user.setEmail(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_COMPANY_ID_TAG)) {
                        Object obj = objectStack.peek();
                        if (obj instanceof User) {
                            user.setCompanyId(Integer.parseInt(text));
                        } else if (obj instanceof Product) {
                            product.setCompanyId(Integer.parseInt(text));
                        } else if (obj instanceof ResponseSet) {
                            responseSet.setCompanyId(Integer.parseInt(text));
                        }
                    } else if (name.equalsIgnoreCase(XML_USER_HISTORY_TAG)) {
                        user.setHistory(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_STATISTICS_TAG)) {
                        user.setStatistics(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_CONTACT_TAG)) {
                        user.setContact(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_SUPPORT_TAG)) {
                        user.setSupport(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_DEVICE_SUPPORTED_TAG)) {
                        user.setDeviceSupported(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_FEEDBACK_TAG)) {
                        user.setFeedback(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_SAMPLE_MATERIAL_TAG)) {
                        user.setSampleMaterial(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_DEBUG_SETTINGS_TAG)) {
                        user.setDebugSettings(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_FINAL_RESULT_TAG)) {
                        user.setFinalResult(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_ZONE_RESULTS_TAG)) {
                        user.setZoneResults(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_DEBUG_RESULTS_TAG)) {
                        user.setDebugResults(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_IMAGE_UPLOAD_TAG)) {
                        Object obj = objectStack.peek();
                        if (obj instanceof User) {
                            user.setImageUpload(Boolean.parseBoolean(text));
                        } else if (obj instanceof ProductResponse) {
                            productResponse.setImageUpload(Boolean.parseBoolean(text));
                        }

                    } else if (name.equalsIgnoreCase(XML_USER_GPS_REMINDER_ON_TAG)) {
                        user.setGpsReminderOn(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_USER_SHOW_PRODUCT_VERSION_TAG)) {
                        user.setShowProductVersion(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_UPDATED_TAG)) {
                        Object obj = objectStack.peek();
                        if (obj instanceof Product) {
                            product.setUpdated(parseText(text));
                        } else if (obj instanceof CodeRecord) {
                            codeRecord.setUpdated(parseText(text));
                        }
                        if (obj instanceof ProductResponseSet) {
                            productResponseSet.setUpdated(parseText(text));
                        }
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_IMAGE_OVERLAY_LINK_TAG)) {
                        product.setImageOverlayLink(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_IMAGE_OVERLAY_TYPE_TAG)) {
                        product.setImageOverlayType(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_IMAGE_OVERLAY_FILE_SIZE_TAG)) {
                        product.setImageOverlayFileSize(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_PICTURE_LINK_TAG)) {
                        product.setPictureLink(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_PICTURE_TYPE_TAG)) {
                        product.setPictureType(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_PICTURE_FILE_SIZE_TAG)) {
                        product.setPictureFileSize(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_NAME_TAG)) {
                        Object obj = objectStack.peek();
                        if (obj instanceof Product) {
                            product.setName(parseText(text));
                        } else if (obj instanceof ZoneDefinition) {
                            zoneDefinition.setName(parseText(text));
                        }
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_VERSION_TAG)) {
                        // Integer.parseInt on raw text, so the version must be digits with no
                        // surrounding whitespace.
                        product.setVersion(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_STATUS_TAG)) {
                        // Product and code record statuses are stored trimmed, with blank values
                        // becoming null.
                        Object obj = objectStack.peek();
                        if (obj instanceof Product) {
                            product.setStatus(parseText(text));
                        } else if (obj instanceof CodeRecord) {
                            codeRecord.setStatus(parseText(text));
                        }
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_COMPANY_TAG)) {
                        product.setCompany(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_ZONE_DEFINITION_SET_TAG)) {
                        // The zone definitions were added while open, so the product receives the
                        // filled list here.
                        product.setZoneDefinitionSet(zoneDefinitionSet);
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_CODE_TABLE_TAG)) {
                        product.setCodeTable(codeTable);
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_TAG)) {
                        // Pops the zone definition, which must be on top, and adds it to the set
                        // started by zone_definition_set.
                        Object obj = objectStack.pop();
                        if (obj instanceof ZoneDefinition) {
                            ZoneDefinition zoneDefinitionResponse = (ZoneDefinition) obj;
                            zoneDefinitionSet.add(zoneDefinitionResponse);
                        }
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_VIDEO_PREVIEW_DETECTION_TAG)) {
                        // Each nested part is popped and attached to the current zoneDefinition
                        // field, which is the object just below on the stack.
                        Object obj = objectStack.pop();
                        if (obj instanceof VideoPreviewDetection) {
                            VideoPreviewDetection videoPreviewDetectionResponse = (VideoPreviewDetection) obj;
                            zoneDefinition.setVideoPreviewDetection(videoPreviewDetectionResponse);
                        }
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_STILL_DETECTION_TAG)) {
                        Object obj = objectStack.pop();
                        if (obj instanceof StillDetection) {
                            StillDetection stillDetectionResponse = (StillDetection) obj;
                            zoneDefinition.setStillDetection(stillDetectionResponse);
                        }
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_DEVICE_CONFIGURATION_TAG)) {
                        Object obj = objectStack.pop();
                        if (obj instanceof DeviceConfiguration) {
                            DeviceConfiguration deviceConfigurationResponse = (DeviceConfiguration) obj;
                            zoneDefinition.setDeviceConfiguration(deviceConfigurationResponse);
                        }
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_ZONE_TYPE_TAG)) {
                        // Zone type and coordinates are stored trimmed, with blank values becoming
                        // null.
                        zoneDefinition.setZoneType(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_ZONE_COORDINATES_TAG)) {
                        zoneDefinition.setZoneCoordinates(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_PRODUCT_SELECTION_TAG)) {
                        zoneDefinition.setProductSelection(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_URL_TAG)) {
                        Object obj = objectStack.peek();
                        if (obj instanceof ZoneDefinition) {
                            zoneDefinition.setUrl(parseText(text));
                        } else if (obj instanceof ProductResponse) {
                            productResponse.setUrl(parseText(text));
                        }
                    } else if (name.equalsIgnoreCase(XML_REPETITIVE_TYPE_TAG)) {
                        // The type stays a trimmed string for a zone definition but becomes an int
                        // for both kinds of response.
                        Object obj = objectStack.peek();
                        if (obj instanceof ZoneDefinition) {
                            zoneDefinition.setType(parseText(text));
                        } else if (obj instanceof Response) {
                            response.setType(Integer.parseInt(text));
                        } else if (obj instanceof ProductResponse) {
                            productResponse.setType(Integer.parseInt(text));
                        }
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_FILE_SIZE_TAG)) {
                        // Integer.parseInt on raw text, so surrounding whitespace or an empty
                        // element throws.
                        zoneDefinition.setFileSize(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_JSON_PARAMETERS_TAG)) {
                        zoneDefinition.setJsonParameters(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_HEIGHT_RATIO_TAG)) {
                        // Float.parseFloat ignores surrounding whitespace, e.g. " 0.8 " gives
                        // 0.8f, but it throws on null or blank text.
                        videoPreviewDetection.setHeightRatio(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_HEIGHT_RATIO_ALLOWED_PRCT_TAG)) {
                        videoPreviewDetection.setHeightRatioAllowedPrct(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_ALLOWED_ANGLE_DEGREES_TAG)) {
                        videoPreviewDetection.setAllowedAngleDegrees(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_POSITION_ALLOWED_HEIGHT_PRCT_START_TAG)) {
                        videoPreviewDetection.setPositionAllowedHeightPrctStart(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_POSITION_ALLOWED_HEIGHT_PRCT_END_TAG)) {
                        videoPreviewDetection.setPositionAllowedHeightPrctEnd(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_POSITION_ALLOWED_WIDTH_PRCT_START_TAG)) {
                        videoPreviewDetection.setPositionAllowedWidthPrctStart(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_POSITION_ALLOWED_WIDTH_PRCT_END_TAG)) {
                        videoPreviewDetection.setPositionAllowedWidthPrctEnd(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_SHIFT_THRESHOLD_A_TAG)) {
                        // The helper turns blank or missing text into a null Float instead of
                        // throwing.
                        stillDetection.setShiftThresholdA(parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_SHIFT_THRESHOLD_B_TAG)) {
                        stillDetection.setShiftThresholdB(parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_QUALITY_CHECK_TAG)) {
                        stillDetection.setQualityCheck(parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_RED_WEIGHT_TAG)) {
                        stillDetection.setRedWeight(parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_GREEN_WEIGHT_TAG)) {
                        stillDetection.setGreenWeight(parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_BLUE_WEIGHT_TAG)) {
                        stillDetection.setBlueWeight(parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_DEVICE_CONFIG_LINK_TAG)) {
                        // Passed as raw text, so indentation around the value is kept, and an
                        // empty element may store whitespace or null.
                        deviceConfiguration.setDeviceConfigLink(text);
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_DEVICE_CONFIG_TYPE_TAG)) {
                        deviceConfiguration.setDeviceConfigType(text);
                    } else if (name.equalsIgnoreCase(XML_ZONE_DEFINITION_DEVICE_CONFIG_SIZE_TAG)) {
                        deviceConfiguration.setDeviceConfigSize(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_TAG)) {
                        // Pops the finished record and adds it to codeTable, the list begun by
                        // code_table.
                        Object obj = objectStack.pop();
                        if (obj instanceof CodeRecord) {
                            CodeRecord codeRecordResponse = (CodeRecord) obj;
                            codeTable.add(codeRecordResponse);
                        }
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_TITLE_TAG)) {
                        codeRecord.setTitle(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_ACTIVATION_DATE_TAG)) {
                        codeRecord.setActivationDate(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_EXPIRATION_DATE_TAG)) {
                        codeRecord.setExpirationDate(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_RESPONSE_ID_TAG)) {
                        codeRecord.setResponseId(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_CODE_RECORD_ZONE_CODE_SET_TAG)) {
                        // The zone codes were added as each closed, so the record receives the
                        // complete set.
                        codeRecord.setZoneCodeSet(zoneCodeSet);
                    } else if (name.equalsIgnoreCase(XML_ZONE_CODE_TAG)) {
                        // Pops the zone code and adds it to zoneCodeSet.
                        Object obj = objectStack.pop();
                        if (obj instanceof ZoneCode) {
                            ZoneCode zoneCodeRecord = (ZoneCode) obj;
                            zoneCodeSet.add(zoneCodeRecord);
                        }
                    } else if (name.equalsIgnoreCase(XML_ZONE_CODE_DATA_TAG)) {
                        zoneCode.setData(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_DEFAULT_TEXT_TAG)) {
                        // Response fields write to the response field without checking the stack,
                        // so they belong inside a top-level response.
                        response.setDefaultText(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_ICON_LINK_TAG)) {
                        response.setIconLink(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_ICON_TYPE_TAG)) {
                        response.setIconType(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_ICON_SIZE_TAG)) {
                        response.setIconSize(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_BACKGROUND_COLOR_TAG)) {
                        response.setBackgroundColor(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_TEXT_COLOR_TAG)) {
                        response.setTextColor(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_DISPLAY_DURATION_TAG)) {
                        // Float.parseFloat trims the text but throws when it is null or blank.
                        response.setDisplayDuration(Float.parseFloat(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_DISPLAY_SIZE_TAG)) {
                        response.setDisplaySize(Integer.parseInt(text));
                    } else if (name.equalsIgnoreCase(XML_RESPONSES_RESPONSE_SET_RESPONSE_AUTO_OPEN_URL_TAG)) {
                        response.setAutoOpenUrl(Boolean.parseBoolean(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_RESPONSE_SET_RESPONSE_TEXT_TAG)) {
                        // Product response text is stored trimmed, with blank text becoming null.
                        productResponse.setText(parseText(text));
                    } else if (name.equalsIgnoreCase(XML_PRODUCT_RESPONSE_SET_RESPONSE_JPEG_QUALITY_TAG)) {
                        productResponse.setJpegQuality(Integer.parseInt(text));
                    }

                    // Clears the value just used so a following empty element does not reuse it.
                    // For example, in "</title><x/>" x sees null, not the title.
                    text = null;
                    break;
            }
            // Advances to the next event; the loop ends at END_DOCUMENT, and a malformed stream
            // throws XmlPullParserException.
            eventType = xmlPullParser.next();
        }
        // Null if the document had no config element.
        return config;
    }


    /**
     * Checks and only returns a valid float value from the string. If it isn't any just return null
     */
    private Float parseFloat(String text) {
        // " 0.5 " gives 0.5f, while "  " or null gives null; any other non-numeric text still
        // throws NumberFormatException.
        if (text != null) {
            text = text.trim();
            if (!text.isEmpty()) {
                return Float.parseFloat(text);
            }
        }
        return null;
    }


    /**
     * Returns the trimmed string, or null if it is null or empty
     */
    private String parseText(String text) {
        // " abc " gives "abc", while "" or whitespace only gives null, so indentation-only text
        // never reaches a setter as a value.
        if (text != null) {
            text = text.trim();
            if (!text.isEmpty()) {
                return text;
            }
        }
        return null;
    }
}
