/*
 * Local holder for the brand, model and colour a user has picked. It is not a reply, so it has no
 * status. All three fields start null and are set one at a time, and being Serializable, the
 * object can be stored or passed whole.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * 选好的品牌、车型、颜色。
 */
public class ClassifyBean implements Serializable {
    private String brandName;
    private String modelName;
    private String colorName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
