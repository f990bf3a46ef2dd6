// Stand-in for Glide's GlideBuilder (obfuscated name c_2), handed to legacy module registrars; nothing calls into it.
package com.appsflyer.glide;

public class c_2 {
}
