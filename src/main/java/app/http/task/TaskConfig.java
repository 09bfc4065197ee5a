package app.http.task;

import app.model.ProductRef;

public class TaskConfig extends ProductRef {
    public int index;
    public int areaId;
    public int actionId;

    /**
     * Only the fields listed here are copied from ref; any other ProductRef field keeps its
     * default value. The icon belongs to area index (the company) and action ref.type.
     */
    public TaskConfig(int index, ProductRef ref) {
        this.index = index;
        this.areaId = index;
        this.actionId = ref.type;

        this.type = ref.type;
        this.iconUrl = ref.iconUrl;
        this.iconType = ref.iconType;
        this.iconSize = ref.iconSize;

        this.backgroundColor = ref.backgroundColor;
        this.defaultText = ref.defaultText;
    }
}
