/* The chosen video MIME type and codec profile (-1: none). */
package config;

public final class MimeInfo {
    public final String mimeType;
    public final int profile;

    public MimeInfo(String mimeType, int profile) {
        this.mimeType = mimeType;
        this.profile = profile;
    }
}
