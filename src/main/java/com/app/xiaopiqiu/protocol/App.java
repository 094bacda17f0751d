/*
 * Holds one entry of the app version list as a Serializable bean: the version string, the update
 * notes and the package download address, each read and written through its own getter and setter.
 */
package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * One app version from the version list.
 */
public class App implements Serializable {
    /**
     * Kept as text, not as a number, so a value with several dots such as 1.0.2 fits.
     */
    private String version;// 版本号 如 1.0.2
    private String description;// 更新说明
    private String url;// 安装包下载地址

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
