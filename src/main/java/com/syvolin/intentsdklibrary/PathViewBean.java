/*
 * Event carrying a gesture Path for MyApp to draw in the path float (PathView).
 */
package com.syvolin.intentsdklibrary;

import android.graphics.Path;

public class PathViewBean {
    private Path path;

    public PathViewBean(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
