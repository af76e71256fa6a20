/*
 * Adds only a score to the inherited fields; an unset score reads 0.0.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 公安联网核查的结果：{status, error_desc, score}。
 */
public class LivenessVsIdcardResult extends BaseBean {
    private double score;

    public double getScore() {
        return score;
    }
}
