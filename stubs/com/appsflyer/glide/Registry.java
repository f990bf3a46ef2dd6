// Stand-in for Glide's Registry (the components a module registers); nothing calls into it.
package com.appsflyer.glide;

public class Registry {
}
