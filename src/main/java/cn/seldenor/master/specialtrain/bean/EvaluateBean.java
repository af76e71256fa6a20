/*
 * Data holder for one evaluation tag: its text and a flag read and written through isOnclick and
 * setOnclick.
 */
package cn.seldenor.master.specialtrain.bean;

/**
 * 评价标签。
 */
public class EvaluateBean {
    private String title;
    /**
     * False until setOnclick changes it.
     */
    private boolean onclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
