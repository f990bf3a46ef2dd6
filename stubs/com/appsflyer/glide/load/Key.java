// Stand-in for Glide's cache Key: a signature that feeds the disk cache digest; CHARSET is the charset of its bytes.
package com.appsflyer.glide.load;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDiskCacheKey(MessageDigest messageDigest);
}
