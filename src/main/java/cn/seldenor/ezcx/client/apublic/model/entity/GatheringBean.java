/*
 * The nested data type declares no fields, so useful content comes only from inherited members.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 结算的回复。
 */
public class GatheringBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
