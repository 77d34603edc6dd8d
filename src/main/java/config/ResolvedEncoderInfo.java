/*
 * The encoder MIME type chosen for a recording, with the device profile that matches it.
 */
package config;

import core.EncoderProfile;

public final class ResolvedEncoderInfo {
    public final MimeInfo mimeInfo;
    /** The device profile matching the MIME type, or null. */
    public final EncoderProfile profile;

    public ResolvedEncoderInfo(MimeInfo mimeInfo, EncoderProfile profile) {
        this.mimeInfo = mimeInfo;
        this.profile = profile;
    }
}
