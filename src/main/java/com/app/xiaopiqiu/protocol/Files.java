/*
 * Wraps one java.io.File reference with a plain getter and setter.
 */
package com.app.xiaopiqiu.protocol;

import java.io.File;

public class Files {

    File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
