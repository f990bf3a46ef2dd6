// Stand-in for Glide's GlideBuilder, handed to legacy module registrars; nothing calls into it.
package com.appsflyer.glide;

public class GlideBuilder {
}
