// Stand-in for the NetOpt network optimiser's listener: o(true) when the optimised route is in use.
package com.appsflyer.netopt.netopt.listener;

public interface NetOptListener {
    void o(boolean enabled);
}
