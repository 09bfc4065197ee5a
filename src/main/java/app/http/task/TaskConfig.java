package app.http.task;

import app.model.ProductRef;

public class TaskConfig extends ProductRef {
    public int index;

    /**
     * Only the fields listed here are copied from ref; any other ProductRef field keeps its
     * default value.
     */
    public TaskConfig(int index, ProductRef ref) {
        this.index = index;

        this.id = ref.id;
        this.name = ref.name;
        this.description = ref.description;
        this.url = ref.url;

        this.type = ref.type;
        this.status = ref.status;
        this.productId = ref.productId;
        this.size = ref.size;

        this.date = ref.date;
        this.label = ref.label;
    }
}
