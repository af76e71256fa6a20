/*
 * Base of the reply types here. Each reply shares status and error_desc, and each subclass adds
 * its own data field. Because it is Serializable, a reply object can be written with Java
 * serialization.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * 所有回复的公共部分：{status, error_desc, data}，status 200 表示成功。
 */
public class BaseBean implements Serializable {
    private int status;
    private String error_desc;

    public int getStatus() {
        return status;
    }

    /**
     * These setters let code build or mark a reply locally, for example by setting a non-200
     * status together with an error_desc.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }
}
