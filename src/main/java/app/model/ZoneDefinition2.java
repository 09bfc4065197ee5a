/*
 * Describes one zone within a group: id, name, type and ZoneType, a URL, raw data bytes or a data
 * size, a JSON parameter, status, a product selection flag and a product id, with optional result
 * text, coefficients, device configuration and video preview detection. The three constructors
 * fill different subsets. The first two create a fresh ZoneResult for the id and keep dataBytes.
 * The third keeps dataSize and the three attached configuration objects, and leaves zoneResult and
 * dataBytes null. toString prints the fields into one line for logging.
 */
package app.model;

import app.util.StringUtils;

import java.util.Arrays;

public class ZoneDefinition2 {
    public int id;
    public String name;
    public String type;

    public ZoneType zoneType;

    public byte[] dataBytes;

    public String url;

    public String textResult;

    public String status;

    public boolean productSelection;

    public int productId;

    public int dataSize;

    public ZoneResult zoneResult;

    public String jsonParameter;

    public ZoneCoefficients zoneCoefficients;

    public DeviceConfig deviceConfiguration;

    public VideoPreviewDetection2 videoPreviewDetection;

    /**
     * Sets status and productSelection; dataSize stays 0 and the three attached configuration
     * objects stay null.
     */
    public ZoneDefinition2(int id, String name, String type, ZoneType zoneType, byte[] dataBytes, String jsonParameter, String status, boolean productSelection, int productId, String url) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.zoneType = zoneType;
        this.dataBytes = dataBytes;
        this.status = status;
        this.productSelection = productSelection;
        this.jsonParameter = jsonParameter;
        this.productId = productId;
        this.zoneResult = new ZoneResult(id);
        this.url = url;
    }

    /**
     * Same as the first constructor, except that status stays null and productSelection stays
     * false.
     */
    public ZoneDefinition2(int id, String name, String type, ZoneType zoneType, byte[] dataBytes, String jsonParameter, int productId, String url) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.zoneType = zoneType;
        this.dataBytes = dataBytes;
        this.jsonParameter = jsonParameter;
        this.productId = productId;
        this.zoneResult = new ZoneResult(id);
        this.url = url;
    }

    /**
     * Unboxing id or dataSize throws NullPointerException when either is null. zoneResult and
     * dataBytes stay null with this constructor.
     */
    public ZoneDefinition2(Integer id, String name, String url, String type, ZoneType zoneType, Integer dataSize, String jsonParameter, String status, boolean productSelection, int productId, VideoPreviewDetection2 videoPreviewDetection, ZoneCoefficients zoneCoefficients, DeviceConfig deviceConfiguration) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.type = type;
        this.zoneType = zoneType;
        this.dataSize = dataSize;
        this.jsonParameter = jsonParameter;
        this.status = status;
        this.productId = productId;
        this.productSelection = productSelection;
        this.videoPreviewDetection = videoPreviewDetection;
        this.zoneCoefficients = zoneCoefficients;
        this.deviceConfiguration = deviceConfiguration;
    }

    @Override
    public String toString() {
        final StringBuilder sb = StringUtils.newBuilderFrom("ZoneDefinitionInMemory{");
        sb.append("id=").append(this.id);
        sb.append(", name='");
        StringUtils.appendWithSeparator(sb, this.name, '\'', ", url='");
        StringUtils.appendWithSeparator(sb, this.url, '\'', ", type='");
        StringUtils.appendWithSeparator(sb, this.type, '\'', ", zoneType='");
        sb.append(this.zoneType).append('\'');
        sb.append(", status='").append((String)null).append('\'');
        sb.append(", updated=").append((Object)null);
        sb.append(", productId=").append(this.productId);
        sb.append(", dataSize=").append(this.dataSize);
        sb.append(", jsonParameter=").append(this.jsonParameter);
        sb.append(", textResult='");
        StringUtils.appendWithSeparator(sb, this.textResult, '\'', ", zoneResult=");
        // ZoneResult defines no toString, so this prints Object's class name and hash form, or
        // null.
        sb.append(this.zoneResult);
        sb.append(", productSelection=").append(this.productSelection);
        // The nested objects print through their own toString methods, with their InMemory labels;
        // a null one prints as null.
        sb.append(", videoPreviewDetectionInMemory=").append(this.videoPreviewDetection);
        sb.append(", deviceConfigurationInMemory=").append(this.deviceConfiguration);
        // Arrays.toString lists every byte, for example "[1, -2, 3]", or gives "null". A large
        // payload therefore makes a long string.
        sb.append(", dataBytes=").append(Arrays.toString(this.dataBytes)).append('}');
        return sb.toString();
    }
}
