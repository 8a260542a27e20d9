/*
 * Category tab with server fields fup and name, plus isCurrent and currentPage, which TabAdapter
 * and paging change.
 */
package cn.albevex.cityquan.bean;

/**
 * 圈子分类标签. isCurrent 和 currentPage 只在客户端使用.
 */
public class CircleTabBean {
    private String fup;
    private String name;
    private boolean isCurrent;
    /**
     * Starts at 1 until setCurrentPage changes it.
     */
    private int currentPage = 1;

    public String getFup() {
        return fup;
    }

    public String getName() {
        return name;
    }

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
