/*
 * Declares nothing of its own; it is BaseBean under a separate type.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class OrderCompleteInfoBean extends BaseBean {
}
