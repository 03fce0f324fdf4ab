package com.elvalio.filemanager.xout;

/** The app's configuration handed to the xout registry at start. */
public class OutConfig {
}
