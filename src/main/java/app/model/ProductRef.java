package app.model;

/**
 * One response of a company's global response set: its icon and how it is shown.
 */
public class ProductRef {
    public Integer type;
    public String iconUrl;
    public String iconType;
    public Integer iconSize;
    public String backgroundColor;
    public String defaultText;
    public String textColor;
    public Float displayDuration;
    public Integer displaySize;
    public Boolean autoOpenUrl;

    public ProductRef() {
    }

    public ProductRef(Integer type, String iconUrl, String iconType, Integer iconSize, String backgroundColor,
                      String defaultText, String textColor, Float displayDuration, Integer displaySize,
                      Boolean autoOpenUrl) {
        this.type = type;
        this.iconUrl = iconUrl;
        this.iconType = iconType;
        this.iconSize = iconSize;
        this.backgroundColor = backgroundColor;
        this.defaultText = defaultText;
        this.textColor = textColor;
        this.displayDuration = displayDuration;
        this.displaySize = displaySize;
        this.autoOpenUrl = autoOpenUrl;
    }
}
