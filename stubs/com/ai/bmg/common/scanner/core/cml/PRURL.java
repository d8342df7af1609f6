/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * The root a class was read from: the URL of its jar or class-path folder.
 */
package com.ai.bmg.common.scanner.core.cml;

import java.net.URL;

public class PRURL {

    private final URL rootUrl;

    public PRURL(URL rootUrl) {
        this.rootUrl = rootUrl;
    }

    public URL getRootUrl() {
        return rootUrl;
    }
}
