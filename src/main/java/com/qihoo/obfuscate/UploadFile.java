package com.qihoo.obfuscate;

/** The file part of an HttpRequester.upload: file path, its MIME type and the form field name. */
public final class UploadFile {
    public final String path;
    public final String mimeType;
    public final String key;

    public UploadFile(String path, String mimeType, String key) {
        this.path = path;
        this.mimeType = mimeType;
        this.key = key;
    }
}
