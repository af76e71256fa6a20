package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 出车、收车的回复，只看 status。
 */
public class AcceptorderBean extends BaseBean {
}
